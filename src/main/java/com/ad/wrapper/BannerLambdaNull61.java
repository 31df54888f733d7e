/*
 * Shared Func1 that casts its argument to a raw Map and returns the result of
 * Banner.viewOfHardPromo; create reuses one static instance.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final  class BannerLambdaNull61 implements Func1 {

  private BannerLambdaNull61() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object p0) {
    return Banner.viewOfHardPromo((Map) p0);
  }

  private static final BannerLambdaNull61 instance = new BannerLambdaNull61();
}
