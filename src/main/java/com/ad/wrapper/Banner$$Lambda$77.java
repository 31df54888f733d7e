/*
 * Shared Func1 that casts its argument to Boolean and returns what Banner.invertBooleanForDismiss
 * gives back for it.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class Banner$$Lambda$77 implements Func1 {
    private static final Banner$$Lambda$77 instance = new Banner$$Lambda$77();

    private Banner$$Lambda$77() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.invertBooleanForDismiss((Boolean) obj);
    }
}
