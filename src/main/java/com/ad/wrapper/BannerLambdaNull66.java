/*
 * Shared Func1 that casts its argument to String and returns the result of Banner.promoIdForPromo;
 * create returns one static instance.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final  class BannerLambdaNull66 implements Func1 {

  private BannerLambdaNull66() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object p0) {
    return Banner.promoIdForPromo((String) p0);
  }

  private static final BannerLambdaNull66 instance = new BannerLambdaNull66();
}
