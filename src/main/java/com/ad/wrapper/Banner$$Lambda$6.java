/*
 * Shared Action1 that casts each received object to Throwable and forwards it to
 * Banner.throwOnSubstrateError; a non-Throwable argument throws ClassCastException.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$6 implements Action1 {
    private static final Banner$$Lambda$6 instance = new Banner$$Lambda$6();

    private Banner$$Lambda$6() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.throwOnSubstrateError((Throwable) obj);
    }
}
