/*
 * Shared Action1 that casts its argument to a raw Map and passes it to
 * Banner.setViewAndPublishReload; create returns one static instance.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final  class BannerLambdaInit32 implements Action1 {

  private BannerLambdaInit32() {
  }

  public static Action1 create() {
    return instance;
  }

  @Override
  public void call(Object p0) {
    Banner.setViewAndPublishReload((Map) p0);
  }

  private static final BannerLambdaInit32 instance = new BannerLambdaInit32();
}
