/*
 * Shared Action1 that casts each value to String and passes it to Banner.setSdkFromPublisher;
 * create returns one static instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final  class BannerLambdaNull64 implements Action1 {

  private BannerLambdaNull64() {
  }

  public static Action1 create() {
    return instance;
  }

  @Override
  public void call(Object p0) {
    Banner.setSdkFromPublisher((String) p0);
  }

  private static final BannerLambdaNull64 instance = new BannerLambdaNull64();
}
