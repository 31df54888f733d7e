/*
 * Shared Func1 that casts its argument to a raw Map and returns the result of
 * Banner.enableCrossValue; create returns one static instance.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final  class BannerLambdaStatic8 implements Func1 {

  private BannerLambdaStatic8() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object p0) {
    return Banner.enableCrossValue((Map) p0);
  }

  private static final BannerLambdaStatic8 instance = new BannerLambdaStatic8();
}
