/*
 * Stateless Func1 that casts its argument to Activity and returns whatever
 * Banner.pairActivityPauseResume produces for it; create hands out one shared instance.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func1;

final  class BannerLambdaNull100 implements Func1 {

  private BannerLambdaNull100() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object p0) {
    return Banner.pairActivityPauseResume((Activity) p0);
  }

  private static final BannerLambdaNull100 instance = new BannerLambdaNull100();
}
