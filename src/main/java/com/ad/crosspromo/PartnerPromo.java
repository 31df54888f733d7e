/*
 * Fetches cross-promotion banner and video ads for the app, downloads their image and video files
 * into the cache directory, and picks an ad to show. syncCache wires everything: it builds a
 * request from the app config and posts it with endless retries. It then rewrites the response
 * into records with full URLs and file names, downloads each record's files, and only then appends
 * that record to the synced subject. A cached subject is filled from the last response saved in
 * SharedPreferences, so ads can appear before the network answers. getBannerJson and
 * getInterstitialJson read whichever subject holds a non-empty array and pick one ad at random,
 * weighted by priority. All state is static and is set by syncCache, so it must run before those
 * lookups.
 */
package com.ad.crosspromo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.ad.wrapper.Rx;
import com.ssd.ssdconfigsparser.BuildsParser;
import com.ssd.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

final class PartnerPromo {
    private static final String VIDEO_ANDROID = "video";
    private static final String SUBSTRING_API = "/api";
    private static final String SUBSTRING_NAME = "banners/";
    private static final String IMAGE = "image";
    private static final String PRIORITY = "priority";
    private static final String MARKET_URL = "market_url";
    private static final String TITLE = "title";
    private static final String STANDARD = "standard";
    private static final String ACTIVE = "active";
    private static final String PROMO = "promo";
    private static final String CACHE = "cache";
    /**
     * Used as the delay, in milliseconds, between POST retries.
     */
    public static final int STANDARD_SKIP_INTERVAL = 5000;

    static final String HASH = "_hash";
    static final String REWARDED = "rewarded";
    static final String TAG = "crosspromo";

    private static final String TAG_LOGGER = "Rx PartnerPromo";
    private static final String OPTIONS = "options";

    /**
     * Part of crosspromo_url before "/api"; prepended to every image and video path in
     * prepareJson.
     */
    private static String baseUrl;
    /**
     * Orientation from the app config, with auto_rotation mapped to landscape; it selects which
     * video_file_ key a video record uses. Stays null if the config has no orientation.
     */
    static String orientation;
    /**
     * Chooses image_320x50 when true or image_728x90 when false for standard banners; it is
     * unboxed in prepareJson, so it must be set first.
     */
    private static Boolean standardBannerSize;
    /**
     * Directory where downloaded files are stored by file name: the external cache if available,
     * otherwise the internal cache.
     */
    private static File cachePath;
    /**
     * Ad records built from the server response, keyed "standard" and "video"; records are
     * appended in place after their files download, and every emission after the first is
     * persisted.
     */
    private static BehaviorSubject<JSONObject> synced;
    /**
     * Records restored from SharedPreferences, used when synced has no array for a type.
     */
    private static BehaviorSubject<JSONObject> cached;


    static void syncCache(Activity activity, JSONObject app, boolean isStandardBanner) {

        standardBannerSize = isStandardBanner;

        // Runs synchronously on the calling thread; if the config has no orientation, getString
        // throws, the error is printed, and orientation keeps its previous value.
        Observable.fromCallable(() -> getOrientation(app))
                .map(PartnerPromo::normalizeOrientation)
                .doOnNext(PartnerPromo::storeOrientation)
                .subscribe(PartnerPromo::ignoreOrientation, Throwable::printStackTrace, PartnerPromo::logOrientation);

        // Also synchronous, so both subjects exist before the pipelines below subscribe to them.
        // Both start with the same empty object holding empty standard and video arrays.
        Observable.fromCallable(PartnerPromo::emptyResponse)
                .subscribe(PartnerPromo::initSubjects);


        cachePath = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();


        // cache() replays the URL to later subscribers instead of re-reading the config.
        Observable<String> sync = Observable.just(app)
                .map(j -> j.optString("crosspromo_url"))
                .filter(PartnerPromo::isNotNull)
                .cache();


        // skip(1) drops each subject's initial value, so only real loads count; each later
        // emission is tagged with its source, and share() lets both lookups below use one
        // subscription to the subjects.
        Observable<String> places = Observable.merge(
                cached.skip(1).map(PartnerPromo::cacheLabel),
                synced.skip(1).map(PartnerPromo::syncLabel)).share();


        // For every source update, tries to pick a banner whose files are cached; take(1)
        // publishes availability once, for the first update that yields one, then unsubscribes.
        places.flatMap(PartnerPromo::bannerPlaces)
                .take(1)
                .subscribe(PartnerPromo::publishBannerAvailable);


        places.flatMap(PartnerPromo::interstitialPlaces)
                .take(1)
                .subscribe(PartnerPromo::publishVideoAvailable);


        // Restores the last saved response on an IO thread and pushes it into cached; nothing is
        // emitted when no response was saved.
        Observable.fromCallable(() -> readCache(activity))
                .subscribeOn(Schedulers.io())
                .filter(PartnerPromo::isCachePresent)
                .flatMap(PartnerPromo::cacheObservable)
                .subscribe(PartnerPromo::pushCached);


        // Persists each synced update on an IO thread, buffering updates that arrive faster than
        // they are saved.
        synced.skip(1)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .subscribe(s -> saveSynced(activity, s));


        // Pairs the URL with the request body for POST(url, body). setUrl runs as the URL passes,
        // so baseUrl is set before any response reaches prepareJson.
        Observable<JSONObject> response = Observable.zip(sync.doOnNext(PartnerPromo::setUrl),
                Observable.fromCallable(() -> buildRequest(activity))
                        .map(request -> parseAdNetsFor(app, request))
                        .flatMap(PartnerPromo::passThroughAdNets)
                        .map(JSONObject::toString)
                        .subscribeOn(Schedulers.io()),
                Pair::create)
                .concatMap(PartnerPromo::postWithRetry)
                .concatMap(PartnerPromo::fromJsonString);


        // Each record is downloaded and appended as soon as its files arrive, and emitSynced runs
        // only when every download finishes. A failed download errors the whole stream, so
        // emitSynced is skipped and the error is printed.
        response.map(PartnerPromo::prepareJson)
                .concatMap(PartnerPromo::adRecordsOf)
                .toCompletable()
                .subscribe(PartnerPromo::emitSynced, Throwable::printStackTrace);

    }

    static String getOrientation(JSONObject app) throws Exception {
        return app.getString("orientation");
    }

    /**
     * Example: "auto_rotation" becomes "landscape"; "portrait" passes unchanged.
     */
    static String normalizeOrientation(String orientation) {
        return orientation.equals("auto_rotation") ? "landscape" : orientation;
    }

    static void storeOrientation(String orientation) {
        PartnerPromo.orientation = orientation;
    }

    static void ignoreOrientation(String orientation) {

    }

    static void logOrientation() {
        Log.i(TAG_LOGGER, "orientation: " + orientation);
    }

    /**
     * Matches the keys prepareJson produces, so appendRecord always finds an array for either
     * type.
     */
    static JSONObject emptyResponse() throws Exception {
        return new JSONObject().put(STANDARD, new JSONArray())
                .put(VIDEO_ANDROID, new JSONArray());
    }

    static void initSubjects(JSONObject empty) {
        synced = BehaviorSubject.create(empty);
        cached = BehaviorSubject.create(empty);
    }

    static Boolean isNotNull(String str) {
        return str != null;
    }

    static String cacheLabel(JSONObject json) {
        return "Cache";
    }

    static String syncLabel(JSONObject json) {
        return "Sync";
    }

    /**
     * Emits the place once if a banner with cached files is picked, otherwise nothing.
     */
    static Observable<String> bannerPlaces(String place) {
        return getBannerJson()
                .map(json -> place);
    }

    static void publishBannerAvailable(String place) {
        Rx.publish("promo_banner_available", TAG + "@" + place, "value", true);
    }

    static Observable<String> interstitialPlaces(String place) {
        return getInterstitialJson()
                .map(json -> place);
    }

    static void publishVideoAvailable(String place) {
        Rx.publish("promo_video_available", TAG + "@" + place, "value", true);
    }

    static String readCache(Activity activity) throws Exception {
        return activity.getSharedPreferences(PROMO, Context.MODE_PRIVATE).getString(CACHE, null);
    }

    static Boolean isCachePresent(String s) {
        return s != null;
    }

    static Observable<JSONObject> cacheObservable(String s) {
        return Observable.fromCallable(() -> new JSONObject(s));
    }

    static void pushCached(JSONObject json) {
        cached.onNext(json);
    }

    /**
     * Saves the subject's current value rather than the emitted one; both are the same object,
     * because synced is only ever re-emitted with getValue().
     */
    static void saveSynced(Activity activity, JSONObject json) {
        activity.getSharedPreferences(PROMO, Context.MODE_PRIVATE).edit().putString(CACHE, synced.getValue().toString()).apply();
    }

    static void setUrl(String url) {
        baseUrl = url.substring(0, url.indexOf(SUBSTRING_API));
    }

    /**
     * Body sent to the server: the build's inner id and the uppercase default language, e.g. "EN";
     * placements are added later by parseAdNets.
     */
    static JSONObject buildRequest(Activity activity) throws Exception {
        return new JSONObject()
                .put("inner_id", BuildsParser.getInstance(activity).getInnerId())
                .put("language", Locale.getDefault().getLanguage().toUpperCase());
    }

    static Observable<JSONObject> parseAdNetsFor(JSONObject app, JSONObject request) {
        return parseAdNets(request, app);
    }

    static Observable<JSONObject> passThroughPlacements(Observable<JSONObject> o) {
        return o;
    }

    /**
     * A failed POST is sent again after the delay from retryDelays; the emitted string is then
     * parsed as JSON.
     */
    static Observable<String> postWithRetry(Pair<String, String> p) {
        return RxUtils.Network.POST(p.first, p.second)
                .retryWhen(PartnerPromo::retryDelays);
    }

    static Integer retryCount(Throwable throwable, Integer retry) {
        return retry;
    }

    // Retries without limit, waiting between attempts.
    static Observable<Long> retryDelays(Observable<? extends Throwable> attempts) {
        // Pairing each error with a counter from 1 numbers the attempts for logging; each error
        // becomes one 5000 ms timer, and its tick triggers the next attempt.
        return attempts.zipWith(Observable.range(1, Integer.MAX_VALUE), PartnerPromo::retryCount)
                .concatMap(PartnerPromo::retryTimer);
    }

    static void logRetry(Integer retry, Long tick) {
        Logger.w(TAG_LOGGER, "Retry: " + retry);
    }

    static Observable<Long> retryTimer(Integer retry) {
        return Observable.timer(STANDARD_SKIP_INTERVAL, TimeUnit.MILLISECONDS)
                .doOnNext(tick -> logRetry(retry, tick));
    }

    static Observable<JSONObject> fromJsonString(String str) {
        return Observable.fromCallable(() -> new JSONObject(str));
    }

    /**
     * flatMap downloads records concurrently; the inner streams only complete and never emit
     * items.
     */
    static Observable adRecordsOf(JSONObject json) {
        return getAdRecords(json)
                .flatMap(PartnerPromo::downloadRecord);
    }

    /**
     * Downloads the image, then the video if present, off the main thread. The record is appended
     * only after every file completes, and appendRecord runs on the main thread, so appends from
     * concurrent records do not interleave.
     */
    static Observable downloadRecord(Pair<String, JSONObject> pair) {
        return parseAdRecord(pair.second)
                .subscribeOn(Schedulers.computation())
                .flatMap(PartnerPromo::downloadPair)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> appendRecord(pair));
    }

    static Observable downloadPair(Pair<String, String> pair) {
        return downloadWithCacheCheck(pair).toObservable();
    }

    /**
     * pair.first is "standard" or "video", matching the empty response's keys; re-emitting the
     * same mutated object notifies the places pipeline and triggers a save.
     */
    static void appendRecord(Pair<String, JSONObject> pair) {
        synced.getValue().optJSONArray(pair.first).put(pair.second);
        synced.onNext(synced.getValue());
    }

    /**
     * Emits the completed synced value once more and replaces cached with an empty object that has
     * no arrays, so later lookups use only synced data.
     */
    static void emitSynced() {
        synced.onNext(synced.getValue());
        cached.onNext(new JSONObject());
    }

    /**
     * Example: if ad_nets lists crosspromo under banner and rewarded_video, the types become
     * standard and video, and the request gets placements ["standard","video"]. Interstitial and
     * rewarded_video both map to video, and distinct keeps one.
     */
    private static Observable<JSONObject> parseAdNets(JSONObject request, JSONObject app) {
        return Observable.just("banner", "interstitial", "rewarded_video")
                .map(type -> adTypeObservable(app, type))
                .flatMap(PartnerPromo::passThroughTypes)
                .distinct()
                .doOnNext(PartnerPromo::publishBannerInit)
                .toList()
                .map(all -> withPlacements(request, all))
                .flatMap(PartnerPromo::passThroughPlacements);
    }

    /**
     * Matches the whole array's text, so crosspromo anywhere in the type's entries counts. A
     * missing ad_nets object or type array makes this throw inside fromCallable, which fails the
     * request.
     */
    static Boolean isCrosspromoAdNet(JSONObject app, String type) throws Exception {
        return app.optJSONObject("ad_nets").optJSONArray(type).toString().contains("crosspromo");
    }

    /**
     * Types without crosspromo are filtered out. The init events test the original type, since the
     * mapped placement no longer tells interstitial from rewarded video, and they fire before
     * distinct.
     */
    static Observable<String> adTypeObservable(JSONObject app, String type) {
        return Observable.fromCallable(() -> isCrosspromoAdNet(app, type))
                .filter(PartnerPromo::identityBoolean)
                .map(exists -> standardType(type, exists))
                .map(PartnerPromo::videoTypeForRewarded)
                .map(PartnerPromo::videoTypeForInterstitial)
                .doOnNext(placement -> publishRewardedInit(type, placement))
                .doOnNext(placement -> publishInterstitialInit(type, placement));
    }

    static Boolean identityBoolean(Boolean bool) {
        return bool;
    }

    static String standardType(String type, Boolean bool) {
        return type.equals("banner") ? "standard" : type;
    }

    static String videoTypeForRewarded(String type) {
        return type.equals("rewarded_video") ? "video" : type;
    }

    static String videoTypeForInterstitial(String type) {
        return type.equals("interstitial") ? "video" : type;
    }

    static void publishRewardedInit(String type, String unused) {
        if (type.equals("rewarded_video"))
            Rx.publish("promo_rewarded_init", TAG);
    }

    static void publishInterstitialInit(String type, String unused) {
        if (type.equals("interstitial"))
            Rx.publish("promo_interstitial_init", TAG);
    }

    static Observable<String> passThroughTypes(Observable<String> o) {
        return o;
    }

    /**
     * Runs after distinct, so at most one banner init event fires per sync.
     */
    static void publishBannerInit(String type) {
        if (type.equals("standard"))
            Rx.publish("promo_banner_init", TAG, true);
    }

    static JSONObject putPlacements(JSONObject json, List<String> values) throws Exception {
        return json.put("placements", new JSONArray(values));
    }

    static Observable<JSONObject> withPlacements(JSONObject request, List<String> list) {
        return Observable.fromCallable(() -> putPlacements(request, list));
    }

    static Observable<JSONObject> passThroughAdNets(Observable<JSONObject> o) {
        return o;
    }

    /**
     * Rewrites the server response into stored records: full URLs made from baseUrl plus server
     * paths, and file names taken from those paths for the cache. Each section has its own try, so
     * a failure in standard does not stop video or options.
     */
    static JSONObject prepareJson(JSONObject json) {
        JSONObject fields = new JSONObject();
        try {
            if (json.optJSONArray(STANDARD) != null) {
                int length = json.optJSONArray(STANDARD).length();
                // A lone entry with an error key is treated as an error reply; throwing skips the
                // put below, so fields then has no standard key at all.
                if (length == 1 && json.optJSONArray(STANDARD).getJSONObject(0).has("error")) {
                    String error = json.optJSONArray(STANDARD).getJSONObject(0).optString("error");
                    Logger.d(TAG_LOGGER, error);
                    throw new JSONException(error);
                }

                fields.put(STANDARD, new JSONArray());

                for (int i = 0; i < length; i++) {

                    String imageUrl = baseUrl;

                    JSONObject jsOb = new JSONObject();

                    imageUrl += standardBannerSize
                            ? json.optJSONArray(STANDARD).optJSONObject(i).optString("image_320x50")
                            : json.optJSONArray(STANDARD).optJSONObject(i).optString("image_728x90");

                    jsOb.put(IMAGE, imageUrl);

                    jsOb.put(IMAGE + HASH, getHash(jsOb.optString(IMAGE)));
                    // Priority is stored as a string; optInt in getRandomAd parses it back, and a
                    // non-numeric value counts as 0.
                    jsOb.put(PRIORITY, json.optJSONArray(STANDARD).optJSONObject(i).optString(PRIORITY));
                    jsOb.put(MARKET_URL, json.optJSONArray(STANDARD).optJSONObject(i).optString(MARKET_URL));
                    fields.optJSONArray(STANDARD).put(jsOb);
                }
            }
        } catch (JSONException e) {
            Logger.d(TAG_LOGGER, "prepareJson error: Json parsing error. Could not add standard banner");
            e.printStackTrace();
        }

        try {
            if (json.optJSONArray(VIDEO_ANDROID) != null) {
                int length = json.optJSONArray(VIDEO_ANDROID).length();
                // Same error-reply rule as for standard: the video key is then left out.
                if (length == 1 && json.optJSONArray(VIDEO_ANDROID).getJSONObject(0).has("error")) {
                    String error = json.optJSONArray(VIDEO_ANDROID).getJSONObject(0).optString("error");
                    Logger.d(TAG_LOGGER, error);
                    throw new JSONException(error);
                }

                fields.put(VIDEO_ANDROID, new JSONArray());

                for (int i = 0; i < length; i++) {

                    // Videos lacking a file for the current orientation are dropped, so the video
                    // array may be shorter than the response's.
                    if (checkOrientation(json.optJSONArray(VIDEO_ANDROID).optJSONObject(i))) {

                        JSONObject jsOb = new JSONObject();

                        String imageUrl = baseUrl;
                        imageUrl += json.optJSONArray(VIDEO_ANDROID).optJSONObject(i).optString(IMAGE);
                        jsOb.put(IMAGE, imageUrl);
                        // Hashed from the raw path, which gives the same name as the full URL
                        // would whenever the path contains banners/.
                        jsOb.put(IMAGE + HASH, getHash(json.optJSONArray(VIDEO_ANDROID).optJSONObject(i).optString(IMAGE)));

                        String videoUrl = baseUrl;
                        // Key chosen by orientation, e.g. video_file_landscape.
                        videoUrl += (json.optJSONArray(VIDEO_ANDROID).optJSONObject(i)
                                .optString("video_file_" + orientation) != null
                                ? json.optJSONArray(VIDEO_ANDROID).optJSONObject(i)
                                .optString("video_file_" + orientation)
                                : "");

                        jsOb.put(VIDEO_ANDROID, videoUrl);

                        jsOb.put(VIDEO_ANDROID + HASH, getHash(jsOb.optString("video")));

                        jsOb.put(PRIORITY, json.optJSONArray(VIDEO_ANDROID).optJSONObject(i).optString(PRIORITY));
                        jsOb.put(MARKET_URL, json.optJSONArray(VIDEO_ANDROID).optJSONObject(i).optString(MARKET_URL));
                        jsOb.put(TITLE, json.optJSONArray(VIDEO_ANDROID).optJSONObject(i).optString(TITLE));
                        jsOb.put("votes", json.optJSONArray(VIDEO_ANDROID).optJSONObject(i).optInt("votes"));
                        jsOb.put("rating", json.optJSONArray(VIDEO_ANDROID).optJSONObject(i).optDouble("rating"));

                        fields.optJSONArray(VIDEO_ANDROID).put(jsOb);
                    }
                }
            }
        } catch (JSONException e) {
            Logger.d(TAG_LOGGER, e.getLocalizedMessage());
            e.printStackTrace();
        }

        try {
            // Copies the options object unchanged; when the response has none, put with null
            // leaves the key out.
            fields.put(OPTIONS, json.optJSONObject(OPTIONS));
        } catch (JSONException e) {
            Logger.d(TAG_LOGGER, e);
            e.printStackTrace();
        }
        return fields;

    }

    /**
     * Passes only a non-empty file name for the stored orientation; with orientation null the key
     * looked up is video_file_null.
     */
    private static boolean checkOrientation(JSONObject json) {
        return json.optString("video_file_" + orientation) != null
                && !json.optString("video_file_" + orientation).equals("");
    }


    /**
     * Types missing from the record object are skipped; empty arrays publish unavailable and yield
     * no records, so nothing is downloaded for them.
     */
    private static Observable<Pair<String, JSONObject>> getAdRecords(JSONObject json) {
        return Observable.just(STANDARD, VIDEO_ANDROID)
                .filter(type -> hasType(json, type))
                .doOnNext(type -> publishIfEmpty(json, type))
                .filter(type -> hasRecords(json, type))
                .flatMap(type -> recordsFor(json, type));
    }

    static Boolean hasType(JSONObject json, String type) {
        return json.has(type);
    }

    /**
     * Uses the bare tag, unlike the per-place availability events, which use tag@place.
     */
    static void publishIfEmpty(JSONObject json, String type) {
        if (json.optJSONArray(type).length() < 1) {
            if (type.equals(STANDARD)) {
                Rx.publish("promo_banner_available", TAG, "value", false);
            } else {
                Rx.publish("promo_video_available", TAG, "value", false);
            }
        }
    }

    static Boolean hasRecords(JSONObject json, String type) {
        return json.optJSONArray(type).length() > 0;
    }

    static Observable<Pair<String, JSONObject>> recordsFor(JSONObject json, String type) {
        return Observable.just(json.optJSONArray(type))
                .flatMap(PartnerPromo::indexRange)
                .map(record -> pairOf(type, record))
                .doOnNext(PartnerPromo::logRecord);
    }

    static Observable<JSONObject> indexRange(JSONArray jsonArray) {
        return Observable.range(0, jsonArray.length())
                .map(jsonArray::optJSONObject);
    }

    static Pair<String, JSONObject> pairOf(String type, JSONObject json) {
        return Pair.create(type, json);
    }

    static void logRecord(Pair<String, JSONObject> ad) {
        Logger.i(TAG_LOGGER, ": type of ad get record: " + ad.first + " " + ad.second);
    }

    // File name is the part of the url after the last "banners/".
    private static String getHash(String url) {
        return url.substring(url.lastIndexOf(SUBSTRING_NAME) + SUBSTRING_NAME.length(), url.length());
    }

    /**
     * Emits the image URL with its file name, then the video URL with its name only when the
     * record has a video; standard records have none and yield one pair.
     */
    private static Observable<Pair<String, String>> parseAdRecord(JSONObject json) {
        return Observable.just(Pair.create(json.optString(IMAGE), json.optString(IMAGE + HASH)))
                .concatWith(Observable.just(json.optString(VIDEO_ANDROID))
                        .filter(PartnerPromo::isNotEmpty)
                        .map(url -> videoHashPair(json, url)));
    }

    static Boolean isNotEmpty(String url) {
        return !url.isEmpty();
    }

    static Pair<String, String> videoHashPair(JSONObject json, String url) {
        return Pair.create(url, json.optString(VIDEO_ANDROID + HASH));
    }

    static Observable<JSONObject> getInterstitialJson() {
        return getAdArray(VIDEO_ANDROID)
                .concatMap(PartnerPromo::getRandomAd);
    }

    static Observable<JSONObject> getBannerJson() {
        return getAdArray(STANDARD)
                .concatMap(PartnerPromo::getRandomAd);
    }

    // Takes the array from the synced response, or from the cached one if synced has none.
    private static Observable<JSONArray> getAdArray(String type) {
        // collectIndexed copies the elements into a new array, so the random pick does not iterate
        // the array that appendRecord keeps growing.
        return Observable.just(synced.getValue(), cached.getValue())
                .map(json -> selectArray(type, json))
                .filter(PartnerPromo::isNonEmpty)
                .take(1)
                .flatMap(PartnerPromo::collectIndexed)
                .subscribeOn(Schedulers.computation());
    }


    static JSONArray selectArray(String type, JSONObject json) {
        return json.optJSONArray(type);
    }

    static Boolean isNonEmpty(JSONArray array) {
        return array != null && array.length() != 0;
    }

    static Observable<JSONArray> collectIndexed(JSONArray array) {
        return Observable.range(0, array.length())
                .map(array::optJSONObject)
                .collect(JSONArray::new, JSONArray::put);
    }

    // Picks one ad at random, weighted by its priority, and emits it only if all its files are cached.
    static Observable<JSONObject> getRandomAd(JSONArray list) {
        // Example: priorities 2, 3 and 5 sum to 10; a random factor of 0.45 gives 4.5, and
        // subtraction leaves 2.5 after the first ad and -0.5 after the second, so the second is
        // picked. Each ad wins with a chance equal to its priority over the total.
        return Observable.range(0, list.length())
                .map(list::optJSONObject)
                .reduce(0, PartnerPromo::addPriority)
                .map(PartnerPromo::scaleRandom)
                .map(BehaviorSubject::create)
                .concatMap(remaining -> pickRandomAd(list, remaining))
                .flatMap(PartnerPromo::adRecordWithFiles);
    }

    static Integer addPriority(Integer total, JSONObject json) {
        return total + json.optInt(PRIORITY);
    }

    static Double scaleRandom(Integer total) {
        return total * Math.random();
    }

    /**
     * The remainder lives in a BehaviorSubject so both callbacks can share a mutable double;
     * last() emits the ad on which it went negative. If all priorities are 0, it never goes
     * negative and the final ad is picked.
     */
    static Observable<JSONObject> pickRandomAd(JSONArray list, BehaviorSubject<Double> remaining) {
        return Observable.range(0, list.length())
                .map(list::optJSONObject)
                .takeUntil(json -> hasEnoughPriority(remaining, json))
                .doOnNext(json -> subtractPriority(remaining, json))
                .last();
    }

    static Boolean hasEnoughPriority(BehaviorSubject<Double> remaining, JSONObject json) {
        // takeUntil tests an ad after doOnNext has subtracted its priority, so the remainder was
        // below that priority when it has gone negative.
        return remaining.getValue() < 0;
    }

    static void subtractPriority(BehaviorSubject<Double> remaining, JSONObject json) {
        remaining.onNext(remaining.getValue() - json.optInt(PRIORITY));
    }

    /**
     * Emits the ad only if every file it names is already in the cache; otherwise it completes
     * empty, so a lookup can yield nothing even when ads exist.
     */
    static Observable<JSONObject> adRecordWithFiles(JSONObject json) {
        return parseAdRecord(json)
                .flatMapSingle(PartnerPromo::checkExists)
                .all(PartnerPromo::isFileExists)
                .filter(PartnerPromo::identityAllExists)
                .map(allExists -> selectJson(json, allExists));
    }

    static Boolean isFileExists(Pair<File, Boolean> pair) {
        return pair.second;
    }

    static Boolean identityAllExists(Boolean allExists) {
        return allExists;
    }

    static JSONObject selectJson(JSONObject json, Boolean allExists) {
        return json;
    }


    /**
     * Uses only the file name, pair.second, to locate the file under cachePath.
     */
    static Single<Pair<File, Boolean>> checkExists(Pair<String, String> pair) {
        return Single.just(pair.second)
                .map(PartnerPromo::fileFor)
                .map(PartnerPromo::fileWithExists);
    }

    static File fileFor(String name) {
        return new File(cachePath, name);
    }

    static Pair<File, Boolean> fileWithExists(File file) {
        // A name resolving outside the cache directory, e.g. one containing "../", counts as
        // absent.
        return Pair.create(file, isInsideCache(file) && file.exists());
    }

    private static boolean isInsideCache(File file) {
        try {
            String base = cachePath.getCanonicalPath();
            // Appending the separator keeps a sibling such as cache2 from matching a base named
            // cache; canonical paths resolve ".." and links before comparing. An IOException
            // counts as outside.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Completes at once when the file is already present or lies outside the cache; it downloads
     * only a missing file whose path is inside the cache.
     */
    private static Completable downloadWithCacheCheck(Pair<String, String> pair) {
        return checkExists(pair).toObservable()
                .filter(PartnerPromo::isNotDownloaded)
                .flatMapCompletable(e -> downloadTo(pair, e))
                .toCompletable();
    }

    static Boolean isNotDownloaded(Pair<File, Boolean> exists) {
        return !exists.second && isInsideCache(exists.first);
    }

    static Completable downloadTo(Pair<String, String> pair, Pair<File, Boolean> exists) {
        return RxUtils.Network.download(pair.first, exists.first);
    }
}
