/*
 * Shared Action1 that casts each received value to Throwable and hands it to
 * Banner.throwOnBannerSdkError; create reuses a single static instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final  class BannerLambdaInit31 implements Action1 {

  private BannerLambdaInit31() {
  }

  public static Action1 create() {
    return instance;
  }

  @Override
  public void call(Object p0) {
    Banner.throwOnBannerSdkError((Throwable) p0);
  }

  private static final BannerLambdaInit31 instance = new BannerLambdaInit31();
}
