/*
 * Shared Func1 that casts its argument to a raw Map and returns the result of
 * Banner.enableCrossEventToTrueForSubscription; create returns one static instance.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final  class BannerLambdaStatic1 implements Func1 {

  private BannerLambdaStatic1() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object p0) {
    return Banner.enableCrossEventToTrueForSubscription((Map) p0);
  }

  private static final BannerLambdaStatic1 instance = new BannerLambdaStatic1();
}
