/*
 * Keeps the user's acceptance of the privacy policy in the amad_storage preferences and shows the
 * policy as a dialog on AdInstance's current activity. Only the positive button closes it: the
 * button stores the acceptance, dismisses the dialog, and publishes policy_closed for the parts
 * waiting on it.
 */
package com.ad.wrapper;

import android.app.Activity;
import android.app.AlertDialog;

import com.ssd.utils.SharedPreferenceUtils;

/**
 * The privacy policy that AdManager shows before an interstitial until the user has accepted it.
 */
class GDPR {

    private static final String TAG = "GDPR";
    private static final String AD_PREFERENCE = "amad_storage";
    private static final String POLICY_ACCEPTED_KEY = "policy_accepted";

    /**
     * Holds the last dialog shown. isClose treats null or a hidden dialog as closed, so a second
     * showPolicy while one is up does nothing.
     */
    private static AlertDialog policy;

    static boolean isNeedBasePolicyShow() {
        // CrossPromoTest sets this key to true in amad_storage to get past the policy.
        return !SharedPreferenceUtils.getBoolean(currentActivity(), AD_PREFERENCE, POLICY_ACCEPTED_KEY);
    }

    /**
     * Shows the policy on the current activity unless it is already open.
     */
    static void showPolicy() {
        if (!isClose()) {
            return;
        }
        Activity activity = currentActivity();
        // It is not cancelable, so back presses and outside touches leave it open, and accept is
        // the only way out.
        policy = new AlertDialog.Builder(activity)
                .setMessage(R.string.policy_text)
                .setCancelable(false)
                .setPositiveButton(R.string.policy_accept, (dialog, which) -> accept(activity))
                .show();
    }

    static boolean isClose() {
        return policy == null || !policy.isShowing();
    }

    private static void accept(Activity activity) {
        // The flag is stored before policy_closed goes out, so a listener of that event already
        // sees isNeedBasePolicyShow as false.
        SharedPreferenceUtils.putBoolean(activity, AD_PREFERENCE, POLICY_ACCEPTED_KEY, true);
        policy.dismiss();
        Rx.publish("policy_closed", TAG);
    }

    private static Activity currentActivity() {
        return AdInstance.getInstance(null).currentActivity;
    }
}
