/*
 * Callable built per factory call around the given Activity; call() returns
 * Banner.readAmProjectForVisible for it, letting any exception from that method pass to the
 * caller.
 */
package com.ad.wrapper;

import android.app.Activity;

import java.util.concurrent.Callable;

final class Banner$$Lambda$96 implements Callable {
    private final Activity activity;

    private Banner$$Lambda$96(Activity activity) {
        this.activity = activity;
    }

    public static Callable lambdaFactory$(Activity activity) {
        return new Banner$$Lambda$96(activity);
    }

    public Object call() throws Exception {
        return Banner.readAmProjectForVisible(this.activity);
    }
}
