/*
 * Shared Func1 that casts its argument to a raw Pair and returns Banner.checkExcludedClasses's
 * result for that pair.
 */
package com.ad.wrapper;

import android.util.Pair;

import rx.functions.Func1;

final class Banner$$Lambda$73 implements Func1 {
    private static final Banner$$Lambda$73 instance = new Banner$$Lambda$73();

    private Banner$$Lambda$73() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.checkExcludedClasses((Pair) obj);
    }
}
