/*
 * Shared Action1 that casts each received value to an org.json JSONObject and passes it to
 * Banner.setAdSdkConfig; create returns one static instance.
 */
package com.ad.wrapper;

import org.json.JSONObject;

import rx.functions.Action1;

final  class BannerLambdaStatic6 implements Action1 {

  private BannerLambdaStatic6() {
  }

  public static Action1 create() {
    return instance;
  }

  @Override
  public void call(Object p0) {
    Banner.setAdSdkConfig((JSONObject) p0);
  }

  private static final BannerLambdaStatic6 instance = new BannerLambdaStatic6();
}
