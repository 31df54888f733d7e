/*
 * Stateless Func1 that maps a String to the result of Substrate.VPosition.detectPosition. create
 * returns one shared static instance, and input that is not a String throws ClassCastException.
 */
package com.ad.wrapper;

import com.ssd.utils.Substrate;

import rx.functions.Func1;

final  class BannerLambdaVPositionDetector implements Func1 {

  private BannerLambdaVPositionDetector() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object p0) {
    return Substrate.VPosition.detectPosition((String) p0);
  }

  private static final BannerLambdaVPositionDetector instance = new BannerLambdaVPositionDetector();
}
