/*
 * Shared Action1 that casts each value to String and passes it to Banner.setPromoId; create
 * returns one static instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final  class BannerLambdaNull67 implements Action1 {

  private BannerLambdaNull67() {
  }

  public static Action1 create() {
    return instance;
  }

  @Override
  public void call(Object p0) {
    Banner.setPromoId((String) p0);
  }

  private static final BannerLambdaNull67 instance = new BannerLambdaNull67();
}
