/*
 * Shared Action1 that casts each value to Boolean and passes it to Banner.setUnity; create returns
 * one static instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final  class BannerLambdaStatic4 implements Action1 {

  private BannerLambdaStatic4() {
  }

  public static Action1 create() {
    return instance;
  }

  @Override
  public void call(Object p0) {
    Banner.setUnity((Boolean) p0);
  }

  private static final BannerLambdaStatic4 instance = new BannerLambdaStatic4();
}
