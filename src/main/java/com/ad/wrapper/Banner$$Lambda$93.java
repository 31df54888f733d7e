/*
 * Callable created per factory call and bound to one Activity; invoking call() returns
 * Banner.readAmProjectForCross for that activity and propagates any exception it throws.
 */
package com.ad.wrapper;

import android.app.Activity;

import java.util.concurrent.Callable;

final class Banner$$Lambda$93 implements Callable {
    private final Activity activity;

    private Banner$$Lambda$93(Activity activity) {
        this.activity = activity;
    }

    public static Callable lambdaFactory$(Activity activity) {
        return new Banner$$Lambda$93(activity);
    }

    public Object call() throws Exception {
        return Banner.readAmProjectForCross(this.activity);
    }
}
