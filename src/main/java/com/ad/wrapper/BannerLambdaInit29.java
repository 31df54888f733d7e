/*
 * Shared Action1 that casts each received value to Throwable and passes it to
 * Banner.throwOnHardPromoAvailableError; it returns nothing to its caller.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final  class BannerLambdaInit29 implements Action1 {

  private BannerLambdaInit29() {
  }

  public static Action1 create() {
    return instance;
  }

  @Override
  public void call(Object p0) {
    Banner.throwOnHardPromoAvailableError((Throwable) p0);
  }

  private static final BannerLambdaInit29 instance = new BannerLambdaInit29();
}
