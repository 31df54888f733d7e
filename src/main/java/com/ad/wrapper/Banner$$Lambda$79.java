/*
 * Shared Func1 that passes its argument uncast to Banner.isPopupShowing and returns the result, so
 * any object type reaches that method.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class Banner$$Lambda$79 implements Func1 {
    private static final Banner$$Lambda$79 instance = new Banner$$Lambda$79();

    private Banner$$Lambda$79() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.isPopupShowing(obj);
    }
}
