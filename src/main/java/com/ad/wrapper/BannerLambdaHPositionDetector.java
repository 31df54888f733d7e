/*
 * Stateless Func1 that maps a String to the result of Substrate.HPosition.detectPosition. create
 * returns one shared static instance, and input that is not a String throws ClassCastException.
 */
package com.ad.wrapper;

import com.ssd.utils.Substrate;

import rx.functions.Func1;

final  class BannerLambdaHPositionDetector implements Func1 {

  private BannerLambdaHPositionDetector() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object p0) {
    return Substrate.HPosition.detectPosition((String) p0);
  }

  private static final BannerLambdaHPositionDetector instance = new BannerLambdaHPositionDetector();
}
