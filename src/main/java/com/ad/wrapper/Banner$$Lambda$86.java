/*
 * Func1 created anew for each factory call and bound to the supplied Activity; every call casts
 * its argument to JSONObject and returns Banner.isActivityNamed(activity, object).
 */
package com.ad.wrapper;

import android.app.Activity;

import org.json.JSONObject;

import rx.functions.Func1;

final class Banner$$Lambda$86 implements Func1 {
    private final Activity activity;

    private Banner$$Lambda$86(Activity activity) {
        this.activity = activity;
    }

    public static Func1 lambdaFactory$(Activity activity) {
        return new Banner$$Lambda$86(activity);
    }

    public Object call(Object obj) {
        return Banner.isActivityNamed(this.activity, (JSONObject) obj);
    }
}
