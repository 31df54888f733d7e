/*
 * Shared Func1 that casts its argument to Boolean and returns the result of
 * Banner.invertVisibleOnSwitch; create returns the one static instance.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final  class BannerLambdaNull19 implements Func1 {

  private BannerLambdaNull19() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object p0) {
    return Banner.invertVisibleOnSwitch((Boolean) p0);
  }

  private static final BannerLambdaNull19 instance = new BannerLambdaNull19();
}
