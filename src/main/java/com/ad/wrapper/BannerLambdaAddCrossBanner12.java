/*
 * Shared stateless Func1 that casts its argument to Boolean and returns the result of
 * Banner.passThroughCrossEnabled; create hands out one static instance.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final  class BannerLambdaAddCrossBanner12 implements Func1 {

  private BannerLambdaAddCrossBanner12() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object p0) {
    return Banner.passThroughCrossEnabled((Boolean) p0);
  }

  private static final BannerLambdaAddCrossBanner12 instance = new BannerLambdaAddCrossBanner12();
}
