/*
 * Shared Func1 that casts its argument to String and returns the result of Banner.isYPresent for
 * it; create returns one static instance.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final  class BannerLambdaNull125 implements Func1 {

  private BannerLambdaNull125() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object p0) {
    return Banner.isYPresent((String) p0);
  }

  private static final BannerLambdaNull125 instance = new BannerLambdaNull125();
}
