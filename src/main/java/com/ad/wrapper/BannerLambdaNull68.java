/*
 * Shared Func2 that casts its first argument to View and its second to String, then returns
 * Banner.viewOfPair applied to both in that order.
 */
package com.ad.wrapper;

import android.view.View;

import rx.functions.Func2;

final  class BannerLambdaNull68 implements Func2 {

  private BannerLambdaNull68() {
  }

  public static Func2 create() {
    return instance;
  }

  @Override
  public Object call(Object p0, Object p1) {
    return Banner.viewOfPair((View) p0, (String) p1);
  }

  private static final BannerLambdaNull68 instance = new BannerLambdaNull68();
}
