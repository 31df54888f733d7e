/*
 * Shared Action1 that casts each received value to a raw Map and passes it to
 * Banner.setEnableCrossTrue; create returns one static instance.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final  class BannerLambdaStatic9 implements Action1 {

  private BannerLambdaStatic9() {
  }

  public static Action1 create() {
    return instance;
  }

  @Override
  public void call(Object p0) {
    Banner.setEnableCrossTrue((Map) p0);
  }

  private static final BannerLambdaStatic9 instance = new BannerLambdaStatic9();
}
