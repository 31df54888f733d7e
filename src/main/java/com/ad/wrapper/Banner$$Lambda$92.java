/*
 * Single shared View.OnClickListener; every click passes the clicked view straight to
 * Banner.onCrossClicked, and holding no state lets one listener serve many views.
 */
package com.ad.wrapper;

import android.view.View;

final class Banner$$Lambda$92 implements View.OnClickListener {
    private static final Banner$$Lambda$92 instance = new Banner$$Lambda$92();

    private Banner$$Lambda$92() {
    }

    public static View.OnClickListener lambdaFactory$() {
        return instance;
    }

    public void onClick(View view) {
        Banner.onCrossClicked(view);
    }
}
