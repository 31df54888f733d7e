/*
 * Shared Func1 that casts its argument to JSONObject and returns the value Banner.isJsonPresent
 * computes for it.
 */
package com.ad.wrapper;

import org.json.JSONObject;

import rx.functions.Func1;

final class Banner$$Lambda$82 implements Func1 {
    private static final Banner$$Lambda$82 instance = new Banner$$Lambda$82();

    private Banner$$Lambda$82() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.isJsonPresent((JSONObject) obj);
    }
}
