/*
 * Shared Action1 for errors that casts the received object to Throwable and forwards it to
 * Banner.throwOnPositionError.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$91 implements Action1 {
    private static final Banner$$Lambda$91 instance = new Banner$$Lambda$91();

    private Banner$$Lambda$91() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.throwOnPositionError((Throwable) obj);
    }
}
