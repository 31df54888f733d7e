/*
 * Stateless Func1 reused through one instance; it casts its argument to JSONObject and returns
 * Banner.isBannerPositionPresent's result for it.
 */
package com.ad.wrapper;

import org.json.JSONObject;

import rx.functions.Func1;

final class Banner$$Lambda$88 implements Func1 {
    private static final Banner$$Lambda$88 instance = new Banner$$Lambda$88();

    private Banner$$Lambda$88() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.isBannerPositionPresent((JSONObject) obj);
    }
}
