/*
 * Func1 built fresh per factory call, holding the given string; each call casts its argument to
 * JSONObject and returns Banner.optArrayByName(text, object).
 */
package com.ad.wrapper;

import org.json.JSONObject;

import rx.functions.Func1;

final class Banner$$Lambda$83 implements Func1 {
    private final String text;

    private Banner$$Lambda$83(String str) {
        this.text = str;
    }

    public static Func1 lambdaFactory$(String str) {
        return new Banner$$Lambda$83(str);
    }

    public Object call(Object obj) {
        return Banner.optArrayByName(this.text, (JSONObject) obj);
    }
}
