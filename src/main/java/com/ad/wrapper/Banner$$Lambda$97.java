/*
 * Shared Func1 that casts its argument to String and returns Banner.parseAmProjectVisible's result
 * for that text.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class Banner$$Lambda$97 implements Func1 {
    private static final Banner$$Lambda$97 instance = new Banner$$Lambda$97();

    private Banner$$Lambda$97() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.parseAmProjectVisible((String) obj);
    }
}
