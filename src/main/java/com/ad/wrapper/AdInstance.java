/*
 * Wires ad formats to named event streams and exposes ad settings from the project config.
 * Building the single instance always subscribes rewarded video to three init events, then reads a
 * stored flag. When the flag is set, it publishes a disabled event and wires nothing else.
 * Otherwise it starts interstitial and flex ads on their init events, publishes an enabled event,
 * and listens for a disable request that stores the flag and then announces it. The remaining
 * methods read settings from ProjectParser for the held activity and fall back to defaults when
 * reading fails.
 */
package com.ad.wrapper;

import android.app.Activity;

import com.ssd.ssdconfigsparser.ProjectParser;
import com.ssd.utils.Logger;
import com.ssd.utils.SharedPreferenceUtils;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

import rx.Observable;
import rx.exceptions.OnErrorNotImplementedException;
import rx.schedulers.Schedulers;

public class AdInstance {
    private final static String TAG = "SSDLOG-Wrapper-adinstans";
    private final static String AD_PREFERENCE = "amad_storage";
    private final static String DISABLE_AD_KEY = "disable_ad";
    private static volatile AdInstance instance = null;
    public Activity currentActivity;

    /**
     * The activity argument is used only by the call that creates the instance; later calls return
     * the existing object and keep the first activity.
     */
    public static AdInstance getInstance(Activity activity) {
        if (null == instance) {
            synchronized (AdInstance.class) {
                try {
                    instance = new AdInstance(activity);
                } catch (Exception e) {
                    // Any construction failure is rethrown unchecked, so callers need no throws
                    // clause.
                    throw new RuntimeException(e);
                }
            }
        }
        return instance;
    }

    private AdInstance(Activity activity) {

        currentActivity = activity;
        // Rewarded video is wired before the disabled check, so it can start even when ads are
        // disabled; any one of the three events starts it.
        Observable.merge(
                        Rx.subscribe("rewarded_init"),
                        Rx.subscribe("promo_rewarded_init"),
                        Rx.subscribe("hard_rewarded_init"))
                .subscribe((Map o) -> RewardedVideo.getInstance(this).start(), error -> {
                    throw new OnErrorNotImplementedException(error);
                });

        // The flag lives in shared preferences, so a disable request stored in one run sends the
        // next launch down the disabled branch.
        boolean isAdDisabled = SharedPreferenceUtils.getBoolean(activity, AD_PREFERENCE, DISABLE_AD_KEY);
        if (isAdDisabled) {
            Rx.publish("ad_disabled", "AdInstance");
            Logger.i(TAG, "Ads disabled");
        } else {
            Logger.i(TAG, "Ads not disabled");
            Rx.subscribe("interstitial_init")
                    .subscribe((Map o) -> Interstitial.getInstance(this).start(), error -> {
                        throw new OnErrorNotImplementedException(error);
                    });
            Rx.subscribe("flex_init")
                    .subscribe((Map o) -> FlexAd.getInstance(this).start(), error -> {
                        throw new OnErrorNotImplementedException(error);
                    });
            Rx.publish("ad_enabled", "AdInstance");
            // Persist the disabled state before announcing it
            Rx.subscribe("disable_ad")
                    .observeOn(Schedulers.io())
                    .doOnNext((Map o) -> {
                        // This runs on the io scheduler, keeping the disk write off the
                        // publisher's thread; the publish below follows on that same thread, after
                        // the write.
                        SharedPreferenceUtils.putBoolean(this.currentActivity, AD_PREFERENCE, DISABLE_AD_KEY, true);
                    }).subscribe((Map o) -> Rx.publish("ad_disabled", "AdInstance"), error -> {
                        throw new OnErrorNotImplementedException(error);
                    });
        }
    }

    public boolean isDisableAutoInterstitial() {
        boolean disableAutoInterstitial = false;
        try {
            // Returns false when the config cannot be read or parsed.
            disableAutoInterstitial = ProjectParser.getInstance(currentActivity).getDisableAutoInterstitial();
        } catch (IOException | JSONException e) {
            Logger.e(TAG, e);
        }
        return disableAutoInterstitial;
    }

    public boolean enableCross() {
        boolean isCross = false;
        try {
            isCross = ProjectParser.getInstance(currentActivity).getCrossAd();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return isCross;
    }

    public String verticalBannerPosition() {
        // The default is kept only when reading the config throws; otherwise the parsed value
        // replaces it.
        String verticalPosition = "bottom";
        try {
            verticalPosition = ProjectParser.getInstance(currentActivity).getVerticalBannerPosition();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return verticalPosition;
    }

    public String horizontalBannerPosition() {
        String horizontalPosition = "center";
        try {
            horizontalPosition = ProjectParser.getInstance(currentActivity).getHorizontalBannerPosition();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return horizontalPosition;
    }

}
