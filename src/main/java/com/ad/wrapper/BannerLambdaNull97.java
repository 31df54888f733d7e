/*
 * Func1 capturing an Activity at creation; each call casts the incoming value to Activity and
 * returns Banner.isResumedActivity for the captured Activity followed by that value.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func1;

final  class BannerLambdaNull97 implements Func1 {

  private final Activity activity;

  private BannerLambdaNull97(Activity activity) {
    this.activity = activity;
  }

  public static Func1 create(Activity activity) {
    return new BannerLambdaNull97(activity);
  }

  @Override
  public Object call(Object p0) {
    return Banner.isResumedActivity(activity, (Activity) p0);
  }
}
