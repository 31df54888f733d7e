/*
 * Shared Func1 that casts its argument to JSONObject and returns the object
 * Banner.bannerPositionObject derives from it.
 */
package com.ad.wrapper;

import org.json.JSONObject;

import rx.functions.Func1;

final class Banner$$Lambda$87 implements Func1 {
    private static final Banner$$Lambda$87 instance = new Banner$$Lambda$87();

    private Banner$$Lambda$87() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.bannerPositionObject((JSONObject) obj);
    }
}
