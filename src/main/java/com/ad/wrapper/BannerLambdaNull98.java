/*
 * Shared stateless Func1 that casts its argument to Activity and returns the result of
 * Banner.isSubstrateActivity; create hands out one static instance.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func1;

final  class BannerLambdaNull98 implements Func1 {

  private BannerLambdaNull98() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object p0) {
    return Banner.isSubstrateActivity((Activity) p0);
  }

  private static final BannerLambdaNull98 instance = new BannerLambdaNull98();
}
