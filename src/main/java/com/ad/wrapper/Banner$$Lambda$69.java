/*
 * Shared Func2 that casts its first argument to Void and its second to Activity, then returns
 * Banner.passThroughActivityWithVoid's result.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func2;

final class Banner$$Lambda$69 implements Func2 {
    private static final Banner$$Lambda$69 instance = new Banner$$Lambda$69();

    private Banner$$Lambda$69() {
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj, Object obj2) {
        return Banner.passThroughActivityWithVoid((Void) obj, (Activity) obj2);
    }
}
