/*
 * Forwards onCreate, onResume and onAttachedToWindow to AdLifecycle, each right after the super
 * call, and adds no ad network of its own.
 */
package com.ad.example;

import android.app.Activity;
import android.os.Bundle;

import com.ad.wrapper.AdLifecycle;

/**
 * A host that brings no ad network, so only the promos can fill the formats.
 */
public class BareHostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdLifecycle.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdLifecycle.onResume(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdLifecycle.onAttachedToWindow(this);
    }
}
