/*
 * Shared Func1 that casts its argument to JSONObject and returns whatever Banner.zipBannerPosition
 * builds from it.
 */
package com.ad.wrapper;

import org.json.JSONObject;

import rx.functions.Func1;

final class Banner$$Lambda$89 implements Func1 {
    private static final Banner$$Lambda$89 instance = new Banner$$Lambda$89();

    private Banner$$Lambda$89() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.zipBannerPosition((JSONObject) obj);
    }
}
