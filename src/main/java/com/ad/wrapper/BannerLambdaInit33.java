/*
 * The argument is cast to Void, so only null gets through to Banner.bannerEnableEvent; create
 * returns one shared instance.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final  class BannerLambdaInit33 implements Func1 {

  private BannerLambdaInit33() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object p0) {
    return Banner.bannerEnableEvent((Void) p0);
  }

  private static final BannerLambdaInit33 instance = new BannerLambdaInit33();
}
