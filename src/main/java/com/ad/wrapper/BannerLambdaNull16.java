/*
 * Shared Func1 that casts its argument to Boolean and returns the result of
 * Banner.voidAfterVisible; create returns one static instance.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final  class BannerLambdaNull16 implements Func1 {

  private BannerLambdaNull16() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object p0) {
    return Banner.voidAfterVisible((Boolean) p0);
  }

  private static final BannerLambdaNull16 instance = new BannerLambdaNull16();
}
