/*
 * Shared Func1 that casts its argument to JSONArray and returns Banner.isArrayPresent's result for
 * that array.
 */
package com.ad.wrapper;

import org.json.JSONArray;

import rx.functions.Func1;

final class Banner$$Lambda$84 implements Func1 {
    private static final Banner$$Lambda$84 instance = new Banner$$Lambda$84();

    private Banner$$Lambda$84() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.isArrayPresent((JSONArray) obj);
    }
}
