/*
 * Shared Action1 that casts each received value to a raw Map and passes it to Banner.storePromoId;
 * create reuses one instance.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final  class BannerLambdaNull62 implements Action1 {

  private BannerLambdaNull62() {
  }

  public static Action1 create() {
    return instance;
  }

  @Override
  public void call(Object p0) {
    Banner.storePromoId((Map) p0);
  }

  private static final BannerLambdaNull62 instance = new BannerLambdaNull62();
}
