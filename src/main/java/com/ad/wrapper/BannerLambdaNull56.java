/*
 * Shared Func1 that passes its argument uncast to Banner.showBannerEvent, so any type is accepted
 * here, and returns that result.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final  class BannerLambdaNull56 implements Func1 {

  private BannerLambdaNull56() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object p0) {
    return Banner.showBannerEvent(p0);
  }

  private static final BannerLambdaNull56 instance = new BannerLambdaNull56();
}
