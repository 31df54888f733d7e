/*
 * Records this launch in SessionManager's counters, starts AdNetwork, then hands every lifecycle
 * callback to AdLifecycle, which turns most of them into bus events. The first-launch checks run
 * before onStartSession, so they see the state left by earlier sessions.
 */
package com.ad.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ad.amplitude.Utils.SessionManager;
import com.ad.wrapper.AdLifecycle;
import com.standin.AdNetwork;

/**
 * A short host app's activity: it counts its sessions, starts the ad network that the app brings
 * and drives the ad library from its lifecycle.
 */
public class ExampleHostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each first-launch flag is checked and recorded before onStartSession counts this
        // session; SessionManagerTest calls them in the same order.
        if (SessionManager.isFirstLaunch(this)) {
            SessionManager.firstLaunch(this);
        }
        if (SessionManager.isFirstLaunchOfDay(this)) {
            SessionManager.firstLaunchOfDay(this);
        }
        SessionManager.onStartSession(this);
        AdNetwork.start();
        // AdNetwork is started first; the first AdLifecycle.onCreate then wires the ad parts and
        // publishes the configs.
        AdLifecycle.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdLifecycle.onResume(this);
    }

    @Override
    protected void onPause() {
        // The pause is published while the activity is still resumed, before super.onPause;
        // onDestroy keeps the same order.
        AdLifecycle.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AdLifecycle.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdLifecycle.onAttachedToWindow(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AdLifecycle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AdLifecycle.onActivityResult(requestCode, resultCode, data);
    }
}
