/*
 * Shared Action1 that casts each received value to Throwable and passes it to
 * Banner.logAdSdkConfigMissing; create returns one static instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final  class BannerLambdaStatic7 implements Action1 {

  private BannerLambdaStatic7() {
  }

  public static Action1 create() {
    return instance;
  }

  @Override
  public void call(Object p0) {
    Banner.logAdSdkConfigMissing((Throwable) p0);
  }

  private static final BannerLambdaStatic7 instance = new BannerLambdaStatic7();
}
