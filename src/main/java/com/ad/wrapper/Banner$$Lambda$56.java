/*
 * Stateless Func1 kept as one shared instance; each call casts its argument to Activity and
 * returns Banner.currentVisibleStateForActivity's result unchanged.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func1;

final class Banner$$Lambda$56 implements Func1 {
    private static final Banner$$Lambda$56 instance = new Banner$$Lambda$56();

    private Banner$$Lambda$56() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.currentVisibleStateForActivity((Activity) obj);
    }
}
