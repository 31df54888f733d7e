/*
 * Stateless Func1 reused via one instance; it casts its argument to Boolean and returns
 * Banner.invertUnityForDismiss's result.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class Banner$$Lambda$78 implements Func1 {
    private static final Banner$$Lambda$78 instance = new Banner$$Lambda$78();

    private Banner$$Lambda$78() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.invertUnityForDismiss((Boolean) obj);
    }
}
