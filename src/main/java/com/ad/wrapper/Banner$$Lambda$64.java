/*
 * Shared Func2 that casts its first argument to Boolean and its second to Activity, returning
 * Banner.passThroughActivityWithBoolean's result for them.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func2;

final class Banner$$Lambda$64 implements Func2 {
    private static final Banner$$Lambda$64 instance = new Banner$$Lambda$64();

    private Banner$$Lambda$64() {
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj, Object obj2) {
        return Banner.passThroughActivityWithBoolean((Boolean) obj, (Activity) obj2);
    }
}
