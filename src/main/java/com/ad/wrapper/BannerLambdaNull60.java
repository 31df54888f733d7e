/*
 * Shared Action1 that casts each received value to a raw Map and passes it to
 * Banner.storeHardPromoId; create reuses one instance.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final  class BannerLambdaNull60 implements Action1 {

  private BannerLambdaNull60() {
  }

  public static Action1 create() {
    return instance;
  }

  @Override
  public void call(Object p0) {
    Banner.storeHardPromoId((Map) p0);
  }

  private static final BannerLambdaNull60 instance = new BannerLambdaNull60();
}
