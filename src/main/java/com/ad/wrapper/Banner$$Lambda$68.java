/*
 * Single shared Func1 that casts its argument to Activity and returns the result of
 * Banner.resumeStreamForActivity for that activity.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func1;

final class Banner$$Lambda$68 implements Func1 {
    private static final Banner$$Lambda$68 instance = new Banner$$Lambda$68();

    private Banner$$Lambda$68() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.resumeStreamForActivity((Activity) obj);
    }
}
