/*
 * Shared stateless Func2 that casts its first argument to Map and its second to Activity, then
 * returns what Banner.passThroughActivityWithMap gives back.
 */
package com.ad.wrapper;

import android.app.Activity;

import java.util.Map;

import rx.functions.Func2;

final class Banner$$Lambda$55 implements Func2 {
    private static final Banner$$Lambda$55 instance = new Banner$$Lambda$55();

    private Banner$$Lambda$55() {
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj, Object obj2) {
        return Banner.passThroughActivityWithMap((Map) obj, (Activity) obj2);
    }
}
