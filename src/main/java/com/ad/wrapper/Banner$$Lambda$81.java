/*
 * Shared Action1 for error paths; it casts the received object to Throwable and passes it to
 * Banner.throwOnDismissError.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$81 implements Action1 {
    private static final Banner$$Lambda$81 instance = new Banner$$Lambda$81();

    private Banner$$Lambda$81() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.throwOnDismissError((Throwable) obj);
    }
}
