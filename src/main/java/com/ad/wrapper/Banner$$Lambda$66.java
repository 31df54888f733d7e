/*
 * Shared Action1 for error handling that casts the received object to Throwable and passes it to
 * Banner.throwOnCombineError.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$66 implements Action1 {
    private static final Banner$$Lambda$66 instance = new Banner$$Lambda$66();

    private Banner$$Lambda$66() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.throwOnCombineError((Throwable) obj);
    }
}
