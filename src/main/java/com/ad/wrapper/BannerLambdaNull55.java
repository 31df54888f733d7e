/*
 * Shared Func1 that passes its argument uncast to Banner.showHardPromoEvent, so any type is
 * accepted here, and returns that result.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final  class BannerLambdaNull55 implements Func1 {

  private BannerLambdaNull55() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object p0) {
    return Banner.showHardPromoEvent(p0);
  }

  private static final BannerLambdaNull55 instance = new BannerLambdaNull55();
}
