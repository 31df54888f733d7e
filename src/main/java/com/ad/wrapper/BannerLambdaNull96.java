/*
 * Func1 capturing an Activity at creation; each call casts the incoming value to Activity and
 * returns Banner.isDestroyedActivity for the captured Activity followed by that value.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func1;

final  class BannerLambdaNull96 implements Func1 {

  private final Activity activity;

  private BannerLambdaNull96(Activity activity) {
    this.activity = activity;
  }

  public static Func1 create(Activity activity) {
    return new BannerLambdaNull96(activity);
  }

  @Override
  public Object call(Object p0) {
    return Banner.isDestroyedActivity(activity, (Activity) p0);
  }
}
