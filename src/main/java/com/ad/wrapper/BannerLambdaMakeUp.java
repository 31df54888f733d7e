/*
 * Shared Action1 that casts the received value to an Activity and passes it to Banner.makeUp;
 * create returns one static instance.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Action1;

final  class BannerLambdaMakeUp implements Action1 {

  private BannerLambdaMakeUp() {
  }

  public static Action1 create() {
    return instance;
  }

  @Override
  public void call(Object p0) {
    Banner.makeUp((Activity) p0);
  }

  private static final BannerLambdaMakeUp instance = new BannerLambdaMakeUp();
}
