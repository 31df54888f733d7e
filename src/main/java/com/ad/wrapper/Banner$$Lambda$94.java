/*
 * Shared Func1 that casts its argument to String and returns what Banner.parseAmProjectCross
 * parses from it.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class Banner$$Lambda$94 implements Func1 {
    private static final Banner$$Lambda$94 instance = new Banner$$Lambda$94();

    private Banner$$Lambda$94() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.parseAmProjectCross((String) obj);
    }
}
