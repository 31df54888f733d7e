/*
 * Builds static Rx pipelines once, when the class loads, that turn named events into cross-promo
 * ads. On activity creation it reads the app JSON and the bundled promo.json, keeps the promos
 * whose video exists, stores the list and pushes a random one to promoSubject. A second pipeline
 * caches the banner array for the chosen banner size. Availability flags are restored from shared
 * preferences on the first onCreate, written back on every change and republished. Show events
 * build a WebView banner or start PlayerActivity, and onActivityResult picks a new random promo
 * when that activity returns.
 */
package com.ad.hardpromo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ad.crosspromo.RxUtils;
import com.ad.wrapper.Rx;
import com.ad.wrapper.Wrapper;
import com.ssd.utils.Logger;
import com.ssd.utils.SharedPreferenceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Promo asset plugin.
 */
public final class HardPromo extends Wrapper {
    /**
     * Asset read both by the promo-list pipeline, through RxUtils, and by getHardBannerJson.
     */
    public static final String PROMO_JSON = "promo.json";
    /**
     * share() lets the pipelines below reuse one upstream subscription instead of each subscribing
     * to the event source separately.
     */
    private static final Observable<Activity> onCreate = Rx.subscribeToLifecycle("activity_on_create").share();
    private static final Observable<Activity> onResume = Rx.subscribe("activity_on_resume", Activity.class).share();
    private static final Observable<Map<String, Object>> adDisabled = Rx.subscribe("ad_disabled").share();
    /**
     * Seeded with null, so subscribers to randomPromoObservable see null until a promo has been
     * resolved.
     */
    private static BehaviorSubject<Promo> promoSubject = BehaviorSubject.create((Promo) null);
    public static Observable<Promo> randomPromoObservable = promoSubject.asObservable();
    /**
     * Holds the full resolved list so a later pick needs no rereading; the null seed tells
     * selectRandomPromo that no list exists yet.
     */
    private static BehaviorSubject<List<Promo>> promoListBehaviorSubject = BehaviorSubject.create((List<Promo>) null);

    /** Signals that the promo banner should no longer be loaded */
    private static Observable<Map<String, Object>> bannerAdDisabled = Observable.merge(Rx.subscribe("ad_disabled").take(1).share(), Rx.subscribe("substrate_remove"));
    /**
     * bannerAdDisabled emits on the first "ad_disabled" or on any "substrate_remove", which ends
     * this stream; banner creation stops at this stream's first event.
     */
    private static Observable<Map<String, Object>> promoBannerLoaded = Rx.subscribe("promo_banner_loaded").takeUntil(bannerAdDisabled).share();
    /** Shows that standard banner ad was chosen */
    private static final Observable<Boolean> isStandardBanner = Rx.subscribe("is_standard_banner_type").map(map -> map.get("value")).cast(Boolean.class).share();

    /**
     * Keys in the amad_storage preference file under which the two availability flags persist
     * between launches.
     */
    private static final String AVAILABLE_STANDARD_BANNER = "available_standard_banner";
    private static final String AVAILABLE_INTERSTITIAL = "available_interstitial";
    private static final String AD_PREFERENCE = "amad_storage";
    private static Observable<JSONObject> appJson = Rx.subscribe("app_json", JSONObject.class);
    /**
     * No seed, so combineLatest pipelines that include these flags wait until the first onCreate
     * restores them from preferences.
     */
    private static BehaviorSubject<Boolean> availableStandardBanner = BehaviorSubject.create();
    private static BehaviorSubject<Boolean> availableInterstitial = BehaviorSubject.create();
    /**
     * Latest banner array, read with getValue() at the moment a banner is shown.
     */
    private static BehaviorSubject<JSONArray> standardBannerArray = BehaviorSubject.create();
    /**
     * Starts as "landscape" and is replaced by the app JSON's "orientation" on each combined
     * emission, keeping the current value when that key is absent.
     */
    static BehaviorSubject<String> orientation = BehaviorSubject.create("landscape");
    /**
     * Passed as "skip_interval" in both the interstitial and the rewarded bundles.
     */
    private static Integer skipInterval = 5000;
    static final String TAG = "inner";
    /**
     * Most recently created or resumed activity, used as the Context for preference writes.
     */
    private static BehaviorSubject<Activity> lastActivity = BehaviorSubject.create();
    /**
     * Instance field, so only onActivityResult on this instance triggers a reselect.
     */
    private RxBridge rxBridge = new RxBridge();

    static {
        // cross promo activity
        Observable.combineLatest(
                onCreate.doOnNext(activity -> lastActivity.onNext(activity)),
                appJson, availableInterstitial,
                (activity, aj, available) -> Pair.create(activity, aj)
        )
                .doOnNext(pair -> orientation.onNext(pair.second.optString("orientation", orientation.getValue())))
        .subscribe(pair -> Observable
                .just("interstitial", "banner", "rewarded_video")
                .flatMap(adType -> Observable
                        .just(String.valueOf(pair.second.optJSONObject("ad_nets").optJSONArray(adType)).contains("crosspromo"))
                        .filter(exist -> exist)
                        .map(notNeeded -> adType.equals("banner") ? "standard" : adType)
                        .map(type -> type.equals("rewarded_video") ? "video_android" : type)
                        .map(type -> type.equals("interstitial") ? "video_android" : type)
                        .doOnNext(ignored -> { if (adType.equals("rewarded_video")) Rx.publish("hard_rewarded_init", TAG); })
                        .doOnNext(ignored -> { if (adType.equals("interstitial")) Rx.publish("hard_interstitial_init", TAG); })
                        .doOnNext(type -> { if (type.equals("standard")) Rx.publish("hard_promo_banner_init", TAG, true); }))
                .distinct()
                .flatMap(ignored -> RxUtils.Assets.getFileContent(pair.first, PROMO_JSON))
                .concatMap(json -> Observable.fromCallable(() -> new JSONObject(json).optJSONArray("promo_video")))
                .concatMap(ja -> {
                    // Reached once per distinct mapped ad type: interstitial and rewarded_video
                    // both become video_android, so with crosspromo under those two plus banner,
                    // promo.json is read for video_android and for standard. Entries are checked
                    // in turn and those whose video check emits false are dropped.
                    return Observable.range(0, ja.length())
                    .map(ja::optJSONObject)
                    .concatMap(jo -> {
                        return RxUtils.MediaPlayer.videoExist(
                                pair.first,
                                jo.optString("video"))
                                .filter(e -> e)
                                .doOnNext(ignored -> Logger.v(TAG, "video: " + jo.optString("video")))
                                .map(ignored -> jo);
                    });
                    })
                .flatMap(jo -> getPromoFromJSON(jo))
                .toList()
                .groupBy(l -> l.size() != 0)
                .concatMap(group -> {
                    // toList emits one list even when nothing survived; grouping on non-emptiness
                    // lets a non-empty list through and turns an empty one into a logged
                    // completion, leaving promoSubject unchanged.
                    if (group.getKey()) {
                        // The true group carries the single non-empty list onward.
                        return group;
                    }
                    return Observable.<List<Promo>>empty().doOnCompleted(() -> Logger.e(TAG, "Can't resolve promo"));
                })
                // keep the list so a new random promo can be picked later
                .doOnNext(list -> promoListBehaviorSubject.onNext(list))
                .concatMap(promos -> RxUtils.randomIntObservable(promos.size()).take(1).map(promos::get))
                .onErrorResumeNext(Observable.empty())
                .doOnNext(promo -> { if (availableInterstitial.getValue()) {
                    // Read errors upstream were already swallowed by onErrorResumeNext. The promo
                    // is stored even when interstitial availability is off, but the available
                    // event goes out only when the flag is true.
                    Rx.publish("hard_promo_available", TAG, "value", true);
                }})
                .subscribe(promo -> promoSubject.onNext(promo)));

        //Promo banner for HardBanner section
        Observable.combineLatest(
                onCreate, isStandardBanner, Rx.subscribe("hard_promo_banner_init"), availableStandardBanner,
                (activity, isStandard, notNeeded, available) -> getHardBannerJson(activity, isStandard)
        )
                .doOnNext(json -> {
                    // Null covers an unreadable asset, malformed JSON and a missing size key,
                    // because optJSONArray returns null for an absent key.
                    if (json == null) Log.i(TAG, PROMO_JSON + " is missing or problems with reading");
                })
                .filter(json -> json != null)
                .doOnNext(json -> standardBannerArray.onNext(json))
                .take(1)
                .subscribe(json -> {
                    // take(1) keeps only the first non-null array, so later isStandardBanner
                    // changes do not refresh standardBannerArray.
                    if (availableStandardBanner.getValue()) {
                        Rx.publish("hard_promo_banner_available", TAG, true);
                    }
                });

        // restore states
        onCreate.take(1)
                .doOnNext(activity -> availableInterstitial.onNext(SharedPreferenceUtils.getBoolean(activity, AD_PREFERENCE, AVAILABLE_INTERSTITIAL, true)))
                .doOnNext(activity -> availableStandardBanner.onNext(SharedPreferenceUtils.getBoolean(activity, AD_PREFERENCE, AVAILABLE_STANDARD_BANNER, true)))
                .subscribe();

        // Resumes also update lastActivity, so preference writes use the most recently shown
        // activity.
        Rx.subscribeOnComputation("activity_on_resume", Activity.class).subscribe( activity -> lastActivity.onNext(activity) );

        // when interstitial ad part becomes available
        Rx.subscribe("promo_video_available", Boolean.class).subscribe(available -> availableInterstitial.onNext(available));
        // Each emission, including the value restored at first onCreate, is saved under
        // lastActivity's context and republished as hard_promo_available.
        availableInterstitial
                .doOnNext(available -> SharedPreferenceUtils.putBoolean(lastActivity.getValue(), AD_PREFERENCE, AVAILABLE_INTERSTITIAL, available))
                .subscribe(available -> Rx.publish("hard_promo_available", TAG, "value", available));

            // when BANNER ad part becomes available
        Rx.subscribe("promo_banner_available", Boolean.class).subscribe(available -> availableStandardBanner.onNext(available));
        // Same save-and-republish cycle for the banner flag, feeding the banner creation pipeline.
        availableStandardBanner
                .doOnNext(available -> SharedPreferenceUtils.putBoolean(lastActivity.getValue(), AD_PREFERENCE, AVAILABLE_STANDARD_BANNER, available))
                .subscribe(available -> Rx.publish("hard_promo_banner_available", TAG, "value", available));


        // Banner creation
        Observable.combineLatest(Rx.subscribe("show_hard_promo_banner"), Rx.subscribe("hard_promo_banner_available", Boolean.class), (ignored, available) -> available)
        .filter(available -> available)
        .observeOn(AndroidSchedulers.mainThread())
        .map(ignored -> standardBannerArray.getValue()) // get json with banners
        .withLatestFrom(onResume, (json, activity) -> makeHardBannerWebView(json, activity))
        .takeUntil(adDisabled)
        .takeUntil(promoBannerLoaded)
        .subscribe(map -> Rx.publish("hard_promo_banner_loaded", TAG, "value", map),
                throwable -> throwable.printStackTrace());

        // Interstitial creation
        Rx.subscribe("show_hard_interstitial")
                .takeUntil(Rx.subscribe("ad_disabled"))
                .withLatestFrom(Rx.subscribe("hard_promo_available", Boolean.class), (ignored, available) -> available)
                .filter(available -> available)
                .withLatestFrom(Rx.subscribeToLifecycle("activity_on_resume"), (ignored, context) -> Pair.create(context, new Intent(context, PlayerActivity.class)))
                .subscribe(
                        contextIntent -> {
                            // The flags travel in a nested Bundle under the "Bundle" extra key;
                            // rewarded false marks the interstitial path.
                            Bundle b = new Bundle();
                            b.putBoolean("rewarded", false);
                            b.putInt("skip_interval", skipInterval);
                            contextIntent.second.putExtra("Bundle", b);
                            // Started for a result with the shared request code so
                            // onActivityResult picks a fresh promo after playback.
                            contextIntent.first.startActivityForResult(contextIntent.second, RxBridge.PLAYER_ACTIVITY_REQUEST_CODE);
                        },
                        throwable -> throwable.printStackTrace()
                        );

        // Rewarded creation
        Rx.subscribe("show_hard_rewarded")
                .withLatestFrom(Rx.subscribe("hard_promo_available", Boolean.class), (ignored, available) -> available)
                .filter(available -> available)
                .withLatestFrom(Rx.subscribeToLifecycle("activity_on_resume"), (ignored, context) -> Pair.create(context, new Intent(context, PlayerActivity.class)))
                .subscribe(
                        contextIntent -> {
                            // Same launch as the interstitial path except rewarded is true, and
                            // this chain has no takeUntil on "ad_disabled".
                            Bundle b = new Bundle();
                            b.putBoolean("rewarded", true);
                            b.putInt("skip_interval", skipInterval);
                            contextIntent.second.putExtra("Bundle", b);
                            contextIntent.first.startActivityForResult(contextIntent.second, RxBridge.PLAYER_ACTIVITY_REQUEST_CODE);
                        },
                        throwable -> throwable.printStackTrace()
                );
    }

    /** Get banners from promo.json. Returns null if the file can't be read or parsed */
    private static JSONArray getHardBannerJson(Activity activity, Boolean isStandard) {
        // Stays null on any caught failure, which the caller filters out.
        JSONArray array = null;
        try {
            InputStream fin = activity.getBaseContext().getAssets().open(PROMO_JSON);
            // The whole asset is read into one buffer sized by available() and decoded as UTF-8.
            byte[] buffer = new byte[fin.available()];
            fin.read(buffer);
            fin.close();
            JSONObject bannerInf = new JSONObject(new String(buffer, "UTF-8"));
            // Standard banners use the 320x50 array; otherwise the 728x90 array is used.
            array = isStandard ? bannerInf.optJSONArray("promo_banner_320x50")
                    : bannerInf.optJSONArray("promo_banner_728x90");

        } catch (JSONException jExc) {
            jExc.printStackTrace();
        } catch (IOException ioExc) {
            ioExc.printStackTrace();
        }
        return array;
    }

    /**
     * Builds a Promo on the computation scheduler, so results merged by flatMap may arrive out of
     * file order. Missing keys give 0 votes, NaN rating and empty strings.
     */
    static Observable<Promo> getPromoFromJSON(JSONObject jo) {
        return Observable.just(new Promo()).subscribeOn(Schedulers.computation())
                .doOnNext(promo -> promo.votes = jo.optInt("votes"))
                .doOnNext(promo -> promo.image = jo.optString("image"))
                .doOnNext(promo -> promo.video = jo.optString("video"))
                .doOnNext(promo -> promo.title = jo.optString("title"))
                .doOnNext(promo -> promo.rating = jo.optDouble("rating"))
                .doOnNext(promo -> promo.market_url = jo.optString("market_url"));
    }

    static Map<String, Object> makeHardBannerWebView(JSONArray bannersInf, Activity activity) {
        Map<String, Object> bannerParams = new HashMap<>();
        try {
            // Picks a uniform random entry; three entries give index 0, 1 or 2.
            JSONObject ban = bannersInf.optJSONObject(new Random().nextInt(bannersInf.length()));
            // getString throws JSONException when "img" or "market_url" is missing, so the method
            // returns null; "promo_id" uses optString instead.
            String gif = ban.getString("img");
            String promoId = ban.optString("promo_id");
            if (promoId != null) {
                // Splitting on a literal dot keeps the text before the first dot, so
                // "action10.gif" becomes "action10" and an empty id stays empty.
                promoId = promoId.split("\\.")[0]; // get substring till ".", example "action10."
            } else {
                promoId = "error get promo_id";
            }
            final String market_url = ban.getString("market_url");

            // The "img" value is loaded as a URL with JavaScript on and zoom disabled.
            WebView webView = new WebView(activity); //Create WebView for the promo banner
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.loadUrl(gif);
            // ACTION_DOWN opens market_url through an ACTION_VIEW intent; returning false leaves
            // the event unconsumed so the WebView still receives it.
            webView.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(market_url));
                    activity.startActivity(browserIntent);
                }
                return false;
            });

            // "w" and "h" are dp values converted to pixels; a missing key gives 0.
            int currentBannerWidth = toPixelUnits(ban.optInt("w"), activity);
            int currentBannerHeight = toPixelUnits(ban.optInt("h"), activity);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(currentBannerWidth, currentBannerHeight);
            webView.setLayoutParams(lp);

            // The map is published as the value of "hard_promo_banner_loaded", which also ends the
            // banner creation pipeline.
            bannerParams.put("promo_id", promoId);
            bannerParams.put("view", webView);
            return bannerParams;
        } catch (JSONException jExc) {
            jExc.printStackTrace();
        }
        return null;
    }

    /**
     * Multiplies by display density and rounds: at density 1.5, 50 dp gives 75 px, and at 2.0, 320
     * dp gives 640 px.
     */
    private static int toPixelUnits(int dipUnit, Context context) {
        return Math.round(dipUnit * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Setup happens in the static pipelines, so nothing is needed per instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //stub
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the player request code matters; resultCode and data are ignored.
        if (requestCode == RxBridge.PLAYER_ACTIVITY_REQUEST_CODE) {
            rxBridge.selectRandomPromo();
        }
    }

    /**
     * Inner class, so it needs a HardPromo instance, which the rxBridge field provides.
     */
    class RxBridge {
        // bridge between java and rx
        void selectRandomPromo() {
            // The BehaviorSubject replays the latest list at once; take(1) ends the subscription
            // there, and a list that never resolved (the null seed) picks nothing.
            promoListBehaviorSubject.take(1).filter(promos -> promos != null).concatMap(promos -> RxUtils.randomIntObservable(promos.size()).take(1).map(promos::get)).subscribe(p -> promoSubject.onNext(p));
        }
        /**
         * Shared by both player launches and the check in onActivityResult.
         */
        static final int PLAYER_ACTIVITY_REQUEST_CODE = 228;
    }

    /**
     * Plain holder filled by getPromoFromJSON; the fields are package-private for the player code
     * in this package.
     */
    public static class Promo {
        String image;
        String market_url;
        double rating;
        String title;
        String video;
        int votes;
    }
}
