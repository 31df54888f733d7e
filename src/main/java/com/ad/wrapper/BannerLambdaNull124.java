/*
 * Shared Func1 that casts its argument to String and returns the result of Banner.isXPresent for
 * it; create returns one static instance.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final  class BannerLambdaNull124 implements Func1 {

  private BannerLambdaNull124() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object p0) {
    return Banner.isXPresent((String) p0);
  }

  private static final BannerLambdaNull124 instance = new BannerLambdaNull124();
}
