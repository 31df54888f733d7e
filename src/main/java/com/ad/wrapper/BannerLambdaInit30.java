/*
 * Shared stateless Action1 that casts its argument to an Android View and hands it to
 * Banner.markBannerSdkAndSetView; create reuses one static instance.
 */
package com.ad.wrapper;

import android.view.View;

import rx.functions.Action1;

final  class BannerLambdaInit30 implements Action1 {

  private BannerLambdaInit30() {
  }

  public static Action1 create() {
    return instance;
  }

  @Override
  public void call(Object p0) {
    Banner.markBannerSdkAndSetView((View) p0);
  }

  private static final BannerLambdaInit30 instance = new BannerLambdaInit30();
}
