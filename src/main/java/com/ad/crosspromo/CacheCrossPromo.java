/*
 * Runs a cross-promotion ad module wired entirely through named Rx events when the class loads,
 * with no instance methods. Once the banner type, the first created activity and the app JSON have
 * all arrived, it syncs the promo cache once on a computation thread. Shared static fields (banner
 * size, skip interval, cache directory) are filled by earlier events and read later when a banner
 * or video is shown. Banner requests become a WebView built on the main thread for the latest
 * resumed activity and published as "promo_banner_loaded". Interstitial and rewarded requests
 * launch VideoActivity.
 */
package com.ad.crosspromo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ad.wrapper.Rx;
import com.ad.wrapper.Wrapper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("unused")
public final class CacheCrossPromo extends Wrapper {

    private static final String TAG = "promo";
    /**
     * share() lets every subscriber in the static block use one upstream subscription instead of
     * registering a new listener each time.
     */
    private static final Observable<Map<String, Object>> adDisabled =
            Rx.subscribe("ad_disabled").share();
    private static final Observable<Activity> onResume = Rx.subscribe("activity_on_resume", Activity.class).share();
    private static final Observable<Activity> onCreate = Rx.subscribeToLifecycle("activity_on_create").share();
    private static final Observable<Boolean> isStandardBanner =
            Rx.subscribe("is_standard_banner_type")
                    .map(data -> data.get("value"))
                    .cast(Boolean.class);
    private static final Observable<Integer> setSkipInterval =
            Rx.subscribe("skip_interval")
                    .map(data -> data.get("value"))
                    .cast(Integer.class);

    private static int width;
    private static int height;
    /**
     * Stays at the partner default until a "skip_interval" event overwrites it.
     */
    private static Integer skipInterval = PartnerPromo.STANDARD_SKIP_INTERVAL;
    private static File cacheDir;

    static {
        // zip pairs the first value of each source, and take(1) ensures the cache sync runs only
        // once even if more activities are created.
        Observable.zip(isStandardBanner, onCreate,
                Rx.subscribe("app_json", JSONObject.class), (isStandard, activity, appJson) -> {
                    Map<String, Object> m = new HashMap<>();
                    m.put("isStandardBanner", isStandard);
                    m.put("context", activity);
                    m.put("appJson", appJson);
                    return m;
                })
                .take(1)
                .observeOn(Schedulers.computation())
                .subscribe(m ->
                                PartnerPromo.syncCache(
                                        ((Activity) m.get("context")),
                                        ((JSONObject) m.get("appJson")),
                                        ((Boolean) m.get("isStandardBanner"))),
                        throwable ->
                                throwable.printStackTrace()
                );

        // Prefers the external cache and falls back to the internal one when getExternalCacheDir
        // returns null. cacheDir stays null until the first onCreate, and makeBannerWebView
        // depends on it.
        onCreate.take(1)
                .map(activity -> {
                    File external = activity.getExternalCacheDir();
                    File internal = activity.getCacheDir();
                    return external != null ? external : internal;
                })
                .subscribe(path -> cacheDir = path);

        // Sizes are in dp and are converted to pixels per device later. Skip-interval updates are
        // only listened for after a banner-type event has arrived.
        isStandardBanner.subscribe(isStandard -> {
            if (isStandard) {
                width = 320;
                height = 50;
            } else {
                width = 728;
                height = 90;
            }
            setSkipInterval.subscribe(v ->
                    skipInterval = v);
        });

        // Banner requests count only until availability turns false, and are combined with the
        // first true availability. Each combination produces the observable from getBannerJson,
        // which flatMap unwraps. withLatestFrom drops any JSON that arrives before an activity has
        // resumed, and the chain stops once ads are disabled.
        Observable
                .combineLatest(
                        Rx.subscribe("show_promo_banner")
                                .takeUntil(
                                        Rx.subscribe("promo_banner_available", Boolean.class)
                                                .filter(available -> !available)),
                        Rx.subscribe("promo_banner_available", Boolean.class)
                                .filter(available -> available)
                                .take(1),
                        (a, b) -> PartnerPromo.getBannerJson())
                .flatMap(i -> i)
                .observeOn(AndroidSchedulers.mainThread())
                .withLatestFrom(onResume, (jo, activity) -> makeBannerWebView(jo, activity))
                .takeUntil(adDisabled)
                .subscribe(o -> Rx.publish("promo_banner_loaded", TAG, "value", o),
                        throwable -> throwable.printStackTrace());

        // The interstitial is non-rewarded and uses the current skip interval. It is launched from
        // the most recently resumed activity and ends when ads are disabled.
        Rx.subscribe("show_promo_interstitial")
                .withLatestFrom(onResume,
                        (a, context) -> Pair.create(context, new Intent(context, VideoActivity.class)))
                .takeUntil(adDisabled)
                .subscribe(pair -> {
                    Bundle b = new Bundle();
                    b.putBoolean("rewarded", false);
                    b.putInt("skip_interval", skipInterval);
                    pair.second.putExtra("Bundle", b);
                    pair.first.startActivity(pair.second);
                }, throwable -> throwable.printStackTrace());

        Rx.subscribe("show_promo_rewarded")
                .withLatestFrom(onResume,
                        (a, context) -> Pair.create(context, new Intent(context, VideoActivity.class)))
                .subscribe(pair -> {
                    Bundle b = new Bundle();
                    b.putBoolean("rewarded", true);
                    b.putInt("skip_interval", skipInterval);
                    pair.second.putExtra("Bundle", b);
                    pair.first.startActivity(pair.second);
                }, throwable -> throwable.printStackTrace());

    }

    /**
     * Builds an inert banner from promo JSON. optString yields an empty string for missing keys
     * rather than throwing.
     */
    static Map<String, Object> makeBannerWebView(JSONObject jo, Activity activity) {
        Map<String, Object> bannerParams = new HashMap<>();

        String marketUrl = jo.optString("market_url");

        String image = jo.optString("image_hash");

        WebView webView = new WebView(activity);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);

        String url = String.format("file://%s/%s", cacheDir.toString(), image);
        webView.loadUrl(url);
        // Returning false leaves the touch unconsumed. Only ACTION_DOWN opens the market URL, so a
        // single tap fires it once.
        webView.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
            }
            return false;
        });

        int currentBannerWidth = toPixelUnits(width, activity);
        int currentBannerHeight = toPixelUnits(height, activity);
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(currentBannerWidth, currentBannerHeight);

        webView.setLayoutParams(lp);

        // The text before the first dot becomes the id: "p1.png" gives "p1". A name without a dot
        // is used whole.
        String promoId = image.split("\\.")[0];
        bannerParams.put("promo_id", promoId);
        bannerParams.put("view", webView);

        return bannerParams;

    }

    /**
     * Rounds dp times density. For example, 50 dp at density 1.5 gives 75 px, and 320 dp at 2.0
     * gives 640 px.
     */
    private static int toPixelUnits(int dipUnit, Context context) {
        float px = dipUnit * (context.getResources().getDisplayMetrics().density);
        return Math.round(px);
    }

}
