/*
 * Func1 that captures a Pair when created and, on each call, passes it with the Boolean argument
 * to Banner.emitIfNotExcluded, returning that result.
 */
package com.ad.wrapper;

import android.util.Pair;

import rx.functions.Func1;

final  class BannerLambdaNull107 implements Func1 {

  private final Pair banners;

  private BannerLambdaNull107(Pair banners) {
    this.banners = banners;
  }

  public static Func1 create(Pair banners) {
    return new BannerLambdaNull107(banners);
  }

  @Override
  public Object call(Object p0) {
    return Banner.emitIfNotExcluded(banners, (Boolean) p0);
  }
}
