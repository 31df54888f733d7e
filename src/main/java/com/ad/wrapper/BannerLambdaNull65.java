/*
 * Shared Func1 that casts its argument to String and returns the result of
 * Banner.hardPromoIdForInner; create returns one instance.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final  class BannerLambdaNull65 implements Func1 {

  private BannerLambdaNull65() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object p0) {
    return Banner.hardPromoIdForInner((String) p0);
  }

  private static final BannerLambdaNull65 instance = new BannerLambdaNull65();
}
