/*
 * Shared Action1 that casts each received value to Throwable and hands it to
 * Banner.throwOnAppJsonError; create returns one static instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final  class BannerLambdaStatic5 implements Action1 {

  private BannerLambdaStatic5() {
  }

  public static Action1 create() {
    return instance;
  }

  @Override
  public void call(Object p0) {
    Banner.throwOnAppJsonError((Throwable) p0);
  }

  private static final BannerLambdaStatic5 instance = new BannerLambdaStatic5();
}
