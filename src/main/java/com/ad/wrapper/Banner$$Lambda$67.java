/*
 * Stateless Func1 kept as one instance; it casts each argument to Activity and returns whatever
 * Banner.pairActivityOnAttached produces for it.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func1;

final class Banner$$Lambda$67 implements Func1 {
    private static final Banner$$Lambda$67 instance = new Banner$$Lambda$67();

    private Banner$$Lambda$67() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.pairActivityOnAttached((Activity) obj);
    }
}
