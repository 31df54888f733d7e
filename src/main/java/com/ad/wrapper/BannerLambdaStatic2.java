/*
 * Shared Func1 that casts its argument to an org.json JSONObject and returns the result of
 * Banner.projectTypeOf; create returns one static instance.
 */
package com.ad.wrapper;

import org.json.JSONObject;

import rx.functions.Func1;

final  class BannerLambdaStatic2 implements Func1 {

  private BannerLambdaStatic2() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object p0) {
    return Banner.projectTypeOf((JSONObject) p0);
  }

  private static final BannerLambdaStatic2 instance = new BannerLambdaStatic2();
}
