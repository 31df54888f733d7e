/*
 * Shared Func1 that casts its argument to Boolean and returns the result of
 * Banner.voidAfterInvisible; create returns one static instance.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final  class BannerLambdaNull20 implements Func1 {

  private BannerLambdaNull20() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object p0) {
    return Banner.voidAfterInvisible((Boolean) p0);
  }

  private static final BannerLambdaNull20 instance = new BannerLambdaNull20();
}
