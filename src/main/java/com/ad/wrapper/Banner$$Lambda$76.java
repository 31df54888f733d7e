/*
 * Shared Func1 that casts its argument to Activity and returns Banner.nullForActivity's result
 * unchanged, whatever that value is.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func1;

final class Banner$$Lambda$76 implements Func1 {
    private static final Banner$$Lambda$76 instance = new Banner$$Lambda$76();

    private Banner$$Lambda$76() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.nullForActivity((Activity) obj);
    }
}
