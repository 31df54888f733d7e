/*
 * One reused Func1 that casts its argument to JSONArray and returns what Banner.indexRangeOfArray
 * produces from it.
 */
package com.ad.wrapper;

import org.json.JSONArray;

import rx.functions.Func1;

final class Banner$$Lambda$85 implements Func1 {
    private static final Banner$$Lambda$85 instance = new Banner$$Lambda$85();

    private Banner$$Lambda$85() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.indexRangeOfArray((JSONArray) obj);
    }
}
