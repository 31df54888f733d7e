/*
 * One reused Func1 that casts its argument to Activity and returns what Banner.pairActivityVisible
 * yields for it.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func1;

final class Banner$$Lambda$70 implements Func1 {
    private static final Banner$$Lambda$70 instance = new Banner$$Lambda$70();

    private Banner$$Lambda$70() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.pairActivityVisible((Activity) obj);
    }
}
