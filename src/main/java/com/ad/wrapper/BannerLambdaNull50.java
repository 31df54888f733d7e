/*
 * Shared Action1 that casts each value to Long and passes it to Banner.logRefreshWait; create
 * returns one static instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final  class BannerLambdaNull50 implements Action1 {

  private BannerLambdaNull50() {
  }

  public static Action1 create() {
    return instance;
  }

  @Override
  public void call(Object p0) {
    Banner.logRefreshWait((Long) p0);
  }

  private static final BannerLambdaNull50 instance = new BannerLambdaNull50();
}
