/*
 * Shared no-argument Action0 that calls Banner.publishExcludedHidden each time it runs; create
 * returns the same static instance on every call.
 */
package com.ad.wrapper;

import rx.functions.Action0;

final  class BannerLambdaNull106 implements Action0 {

  private BannerLambdaNull106() {
  }

  public static Action0 create() {
    return instance;
  }

  @Override
  public void call() {
    Banner.publishExcludedHidden();
  }

  private static final BannerLambdaNull106 instance = new BannerLambdaNull106();
}
