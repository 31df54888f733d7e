/*
 * Gives plug-ins empty defaults for the two callbacks that AdLifecycle forwards, so a subclass
 * overrides only the ones it needs.
 */
package com.ad.wrapper;

import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the plug-ins; the start hands them the host activity's create and activity results.
 */
public abstract class Wrapper {

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
