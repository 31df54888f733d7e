/*
 * Shared Func1 that casts its argument to android.util.Pair and returns the value
 * Banner.currentVisibleStateForPair computes from it.
 */
package com.ad.wrapper;

import android.util.Pair;

import rx.functions.Func1;

final class Banner$$Lambda$71 implements Func1 {
    private static final Banner$$Lambda$71 instance = new Banner$$Lambda$71();

    private Banner$$Lambda$71() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.currentVisibleStateForPair((Pair) obj);
    }
}
