/*
 * Shared Func1 that casts its argument to Boolean and returns the result of
 * Banner.passThroughVisibleInvisible; create returns the one static instance.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final  class BannerLambdaNull15 implements Func1 {

  private BannerLambdaNull15() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object p0) {
    return Banner.passThroughVisibleInvisible((Boolean) p0);
  }

  private static final BannerLambdaNull15 instance = new BannerLambdaNull15();
}
