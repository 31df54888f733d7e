/*
 * Shared Func1 that passes its argument uncast to Banner.showPromoEvent, so any type is accepted
 * here, and returns that result.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final  class BannerLambdaNull54 implements Func1 {

  private BannerLambdaNull54() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object p0) {
    return Banner.showPromoEvent(p0);
  }

  private static final BannerLambdaNull54 instance = new BannerLambdaNull54();
}
