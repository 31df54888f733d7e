/*
 * Stateless Func1 held as one instance; it casts its argument to JSONObject and returns what
 * Banner.visibleFromJson yields.
 */
package com.ad.wrapper;

import org.json.JSONObject;

import rx.functions.Func1;

final class Banner$$Lambda$98 implements Func1 {
    private static final Banner$$Lambda$98 instance = new Banner$$Lambda$98();

    private Banner$$Lambda$98() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.visibleFromJson((JSONObject) obj);
    }
}
