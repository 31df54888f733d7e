/*
 * One reused Func1 that casts its argument to JSONObject and returns
 * Banner.defaultCloseButtonFromJson's result for that object.
 */
package com.ad.wrapper;

import org.json.JSONObject;

import rx.functions.Func1;

final class Banner$$Lambda$95 implements Func1 {
    private static final Banner$$Lambda$95 instance = new Banner$$Lambda$95();

    private Banner$$Lambda$95() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.defaultCloseButtonFromJson((JSONObject) obj);
    }
}
