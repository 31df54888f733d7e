/*
 * Runs one ad banner per process, driven by events on a shared Rx bus: activity lifecycle, views
 * loaded by a banner SDK or by promo sources, visibility switches and refresh timers. All state is
 * static. The static initializer builds the shared event streams, and init() subscribes them and
 * must run once. Each created activity goes through makeUp, which builds a Substrate container
 * shown in a PopupWindow for Unity projects or added to the activity content otherwise. Each
 * show_banner then takes the first loaded view, places it with a close cross and publishes
 * banner_shown, which schedules the next show. An ad_disabled or substrate_remove event ends the
 * guarded streams and tears the banner down.
 */
package com.ad.wrapper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ssd.events.Event;
import com.ssd.utils.AssetsUtils;
import com.ssd.utils.Dips;
import com.ssd.utils.Logger;
import com.ssd.utils.Substrate;
import com.ssd.utils.Views;
import com.ssd.utils.info.DeviceInfo;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorNotImplementedException;
import rx.observables.GroupedObservable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Class Banner.
 * This class process incoming events and make banner.
 * Widget is substrate. He should be injected into user activity.
 * This class react on activity events (create, pause, resume, destroy)
 * Banner listen events (start showing, remove banner, enable/disable ...)
 */
public class Banner {

  /**
   * Used as the publisher name on most events this class publishes.
   */
  private static final String TAG = "Banner";

  /**
   * Published by setViewAndPublishReload with the activity taken from a set_parent_view event.
   */
  private static final String BANNER_RELOAD = "banner_reload";

  public static final String BANNER_LOAD = "banner_load";
  public static final String BANNER_ENABLE = "banner_enable";
  public static final String BANNER_DISABLE = "banner_disable";
  public static final String BANNER_GET = "banner_get";

  /**
   * Event whose map carries the banner view under "banner" and the activity under "activity".
   */
  private static final String SET_PARENT_VIEW = "set_parent_view";

  public static final String ENABLE_CROSS = "enable_cross";
  /**
   * Key read from am_project.txt. When it is missing, the value below is used.
   */
  private static final String DEFAULT_CLOSE_BUTTON_POSITION = "default_close_button_position";
  /**
   * When true, the cross container is the banner plus one cross wide and the banner plus half a
   * cross tall. When false, it is as tall as the banner and the cross can be hidden if the row is
   * too wide (see setImgParams).
   */
  private static final boolean REGLAMENT_DEFAULT_CLOSE_BUTTON_POSITION = true;

  /**
   * Used for three waits: for ad_sdk_config_json, for the delay before the first promo fallback,
   * and as a setting in init.
   */
  private static final int TIMEOUT = 5000;
  /**
   * Used for the init watchdog, the refresh wait after banner_load, the cap on the failure
   * throttle, and the delay before retrying show_banner.
   */
  private static final int ERROR_TIMEOUT = 15000;
  private static final int DEFAULT_REFRESH_RATE = 15000;

  /**
   * Set by makeUp. enableCrossValue and addCrossBanner read it, so they depend on makeUp having
   * run.
   */
  private static AdInstance adInstance;
  /**
   * Pixel sizes chosen by calcBannerType. They stay 0 until the first activity is created.
   */
  private static int bannerWidthPixel = 0;
  private static int bannerHeightPixel = 0;
  /**
   * Changed by set_banner_refresh_rate. Each refresh timer reads it when it starts, but the
   * failure throttle in init reads it only once.
   */
  private static int refreshRate = DEFAULT_REFRESH_RATE;
  private static ImageView bannerCross;
  /**
   * Wraps the cross. It is rebuilt on every setImgParams call and is non-null once a cross has
   * been laid out.
   */
  private static RelativeLayout imageViewRL;
  private static boolean closeButtonPosition = REGLAMENT_DEFAULT_CLOSE_BUTTON_POSITION;
  /**
   * Becomes true on the first banner_get. This ends the promo fallback stream in init.
   */
  private static BehaviorSubject<Boolean> hasBannerSdk = BehaviorSubject.create(false);
  /**
   * Starts as null. The visibility stream in init uses skip(1) to wait for the first real view.
   */
  private static BehaviorSubject<View> bannerView = BehaviorSubject.create((View) null);
  /**
   * Starts as true, so the popup mode is assumed until app_json reports a project type other than
   * unity.
   */
  private static BehaviorSubject<Boolean> unity = BehaviorSubject.create(true);
  /**
   * Stays null when no config arrives within TIMEOUT. parseAdSdkConfig treats null as an empty
   * config.
   */
  private static BehaviorSubject<JSONObject> adSdkConfigJson = BehaviorSubject.create((JSONObject) null);
  /**
   * True means the 320x50 dp banner. calcBannerType sets it false for tablets that use 728x90 dp.
   */
  private static BehaviorSubject<Boolean> standardBanner = BehaviorSubject.create(true);
  private static BehaviorSubject<Boolean> enableCross = BehaviorSubject.create(false);

  /**
   * Each enable_cross event becomes true. addCrossBanner takes one of these when it must wait.
   */
  private static Observable<Boolean> enableCrossObservable = Rx.subscribe(ENABLE_CROSS).map(Banner::enableCrossEventToTrue);

  /**
   * Holds the current wait for enable_cross. It starts as a do-nothing subscription so
   * addCrossBanner can always unsubscribe it before replacing it.
   */
  private static Subscription subscriptionEnableCross = Rx.subscribe(ENABLE_CROSS).map(Banner::enableCrossEventToTrueForSubscription).subscribe();

  /**
   * Only the first ad_disabled counts, but every substrate_remove counts. Streams guarded by
   * takeUntil end on either event.
   */
  private static Observable<Map<String, Object>> bannerAdDisabled;
  private static Observable<Activity> onCreate;
  private static Observable<Activity> onResume;
  private static Observable<Activity> onAttachedToWindow;
  private static Observable<Activity> onPause;
  private static Observable<Activity> onDestroy;
  private static Observable<Map<String, Object>> bannerShown;
  private static Observable<Map<String, Object>> showBanner;
  private static Observable<View> bannerLoaded;
  private static Observable<Map> promoBannerLoaded;
  /**
   * Last promo_id carried by promo_banner_loaded. It is read when the publisher is "promo".
   */
  private static BehaviorSubject<String> promoBannerId;
  private static Observable<Map> hardPromoBannerLoaded;
  private static BehaviorSubject<String> hardPromoBannerId;
  private static Observable<String> bannerPublisher;
  private static Observable<View> bannerGet;
  private static Observable<Map> setParentView;
  private static Observable<Boolean> bannerVisible;
  /**
   * Current visibility. It starts true, and banner_visible and hideBannerOnDisable change it. Many
   * filters read it synchronously.
   */
  private static BehaviorSubject<Boolean> bannerVisibleState;
  /**
   * Emits once each time the state goes from false to true. The initial true alone does not emit.
   */
  private static Observable<Void> bannerSwitchedToVisible;
  private static Observable<Void> bannerSwitchedToInvisible;
  private static BehaviorSubject<Boolean> promoAvailable;
  private static BehaviorSubject<Boolean> hardPromoBannerAvailable;
  private static Observable<Map<String, Object>> bannerInit;
  private static Observable<Boolean> promoBannerInit;
  private static Observable<Boolean> hardPromoBannerInit;
  /**
   * Publisher name of the last loaded banner. It is reported as the publisher of banner_shown.
   */
  private static BehaviorSubject<String> sdk;
  private static BehaviorSubject<String> promo_id;
  /**
   * Never changed. It is sent as ad_type with every banner_shown.
   */
  private static BehaviorSubject<String> ad_type;

  static {

    // Only the first app_json counts. optString gives "" for a missing key, and anything other
    // than "unity" switches to adding the substrate to the activity content.
    Rx.subscribe("app_json", JSONObject.class)
      .take(1)
      .map(Banner::projectTypeOf)
      .map(Banner::isUnityProject)
      .subscribe(Banner::setUnity, Banner::throwOnAppJsonError);

    // Only the first config is taken. If none arrives within 5 s, the timeout goes to the error
    // handler, which only logs.
    Rx.subscribe("ad_sdk_config_json", JSONObject.class)
      .take(1)
      .timeout(TIMEOUT, TimeUnit.MILLISECONDS)
      .subscribe(Banner::setAdSdkConfig, Banner::logAdSdkConfigMissing);

    // Only the first enable_cross is checked. It confirms the cross only if the ad instance has
    // the cross enabled at that moment.
    Rx.subscribe(ENABLE_CROSS)
      .take(1)
      .filter(Banner::enableCrossValue)
      .subscribe(Banner::setEnableCrossTrue);

    // Every configuration change rebuilds the cross layout for the new screen size. This is
    // skipped until a cross container exists.
    Rx.subscribe("on_configuration_changed", Configuration.class)
      .subscribe(Banner::refreshCrossOnConfigChange, Banner::throwOnConfigError);

    bannerAdDisabled = Observable.merge(Rx.subscribe("ad_disabled").take(1).share(), Rx.subscribe("substrate_remove"));
    onCreate = Rx.subscribeToLifecycle("activity_on_create").share();
    onResume = Rx.subscribeToLifecycle("activity_on_resume").takeUntil(bannerAdDisabled).share();
    onAttachedToWindow = Rx.subscribeToLifecycle("activity_on_attached_to_window").takeUntil(bannerAdDisabled).share();
    onPause = Rx.subscribeToLifecycle("activity_on_pause").takeUntil(bannerAdDisabled).share();
    // Unlike the other lifecycle streams, this one is not shared. Each subscriber gets its own
    // subscription.
    onDestroy = Rx.subscribeToLifecycle("activity_on_destroy").takeUntil(bannerAdDisabled);
    bannerShown = Rx.subscribe("banner_shown").takeUntil(bannerAdDisabled).share();
    showBanner = Rx.subscribe("show_banner").takeUntil(bannerAdDisabled).share();
    bannerLoaded = Rx.subscribe("banner_loaded", View.class).takeUntil(bannerAdDisabled).share();
    promoBannerLoaded = Rx.subscribe("promo_banner_loaded", Map.class).takeUntil(bannerAdDisabled).share();
    promoBannerId = BehaviorSubject.create("");
    hardPromoBannerLoaded = Rx.subscribe("hard_promo_banner_loaded", Map.class).takeUntil(bannerAdDisabled).share();
    hardPromoBannerId = BehaviorSubject.create("");
    // Publisher names of all three load events. zipLoadedBanners pairs the first one with the
    // first loaded view.
    bannerPublisher = Observable.merge(
      Rx.subscribePublisher("banner_loaded"),
      Rx.subscribePublisher("hard_promo_banner_loaded"),
      Rx.subscribePublisher("promo_banner_loaded")
    ).takeUntil(bannerAdDisabled).share();
    bannerGet = Rx.subscribe(BANNER_GET, View.class).takeUntil(bannerAdDisabled);
    setParentView = Rx.subscribe(SET_PARENT_VIEW, Map.class).takeUntil(bannerAdDisabled);
    bannerVisible = Rx.subscribe("banner_visible", Boolean.class).takeUntil(bannerAdDisabled);
    bannerVisibleState = BehaviorSubject.create(true);
    // switchMap restarts the wait for true on every false. For example, true, false, false, true
    // gives one emission.
    bannerSwitchedToVisible = bannerVisibleState.filter(Banner::invertSwitchedToVisible).switchMap(Banner::switchToVisibleState).takeUntil(bannerAdDisabled);
    // Mirror of the line above: each true waits for the next false. For example, true, false gives
    // one emission, because the initial true is already the current value.
    bannerSwitchedToInvisible = bannerVisibleState.filter(Banner::passThroughVisibleOnSwitch).switchMap(Banner::switchToInvisibleState).takeUntil(bannerAdDisabled);
    promoAvailable = BehaviorSubject.create(false);
    hardPromoBannerAvailable = BehaviorSubject.create(false);
    bannerInit = Rx.subscribe("banner_init").takeUntil(bannerAdDisabled);
    promoBannerInit = Rx.subscribe("promo_banner_init", Boolean.class).takeUntil(bannerAdDisabled);
    hardPromoBannerInit = Rx.subscribe("hard_promo_banner_init", Boolean.class).takeUntil(bannerAdDisabled);
    sdk = BehaviorSubject.create((String) null);
    promo_id = BehaviorSubject.create("");
    ad_type = BehaviorSubject.create("banner");
  }

  /**
   * Both mappers turn any enable_cross payload into true. The payload itself is ignored.
   */
  static Boolean enableCrossEventToTrue(Map x) {
    return true;
  }

  static Boolean enableCrossEventToTrueForSubscription(Map x) {
    return true;
  }

  static String projectTypeOf(JSONObject appJson) {
    return appJson.optString("project_type");
  }

  static Boolean isUnityProject(String projectType) {
    // The comparison is case-sensitive, so "Unity" does not select popup mode.
    return projectType.equals("unity");
  }

  static void setUnity(Boolean isUnity) {
    unity.onNext(isUnity);
  }

  /**
   * The error handlers in this class throw this exception, so stream errors surface instead of
   * being dropped.
   */
  static void throwOnAppJsonError(Throwable e) {
    throw new OnErrorNotImplementedException(e);
  }

  static void setAdSdkConfig(JSONObject adSdkConfig) {
    adSdkConfigJson.onNext(adSdkConfig);
  }

  /**
   * Called both when the config is missing and when the 5 s wait runs out.
   */
  static void logAdSdkConfigMissing(Throwable e) {
    Logger.w("Rx", "Banner: ad_sdk_config.txt not found");
  }

  static Boolean enableCrossValue(Map x) {
    // Reads adInstance, which makeUp sets. An enable_cross event that arrives before makeUp would
    // find it null.
    return adInstance.enableCross();
  }

  static void setEnableCrossTrue(Map x) {
    enableCross.onNext(true);
  }

  /**
   * Rebuilds the cross layout after a configuration change.
   *
   * @param config new configuration
   */
  static void refreshCrossOnConfigChange(Configuration config) {
    // Nothing is rebuilt before the first banner has placed its cross.
    if (imageViewRL != null) {
      addCrossBanner(adInstance.currentActivity);
    }
  }

  static void throwOnConfigError(Throwable e) {
    throw new OnErrorNotImplementedException(e);
  }


  /**
   * Re-attaches the cross next to the banner.
   * When the cross is enabled but not yet confirmed, waits for the enable_cross event first.
   */
  private static void addCrossBanner(Context context) {
    // The old container is detached first, because setImgParams creates a new one and the old one
    // must not stay in the substrate.
    Views.removeFromParent(imageViewRL);
    setImgParams(context);
    // The cross is added at once if the cross is not gated by the ad instance or enable_cross
    // already arrived. Otherwise any earlier wait is dropped and the add happens on the next
    // enable_cross.
    if (!adInstance.enableCross() || enableCross.getValue()) {
      substrate.addView(imageViewRL, hPosition, vPosition);
    } else {
      subscriptionEnableCross.unsubscribe();
      subscriptionEnableCross = enableCrossObservable.take(1).filter(Banner::passThroughCrossEnabled).subscribe(Banner::addCrossViewWhenEnabled);
    }
  }

  static Boolean passThroughCrossEnabled(Boolean enabled) {
    return enabled;
  }

  static void addCrossViewWhenEnabled(Boolean x) {
    substrate.addView(imageViewRL, hPosition, vPosition);
  }

  /**
   * Needs bannerView to hold a view whose layout params are RelativeLayout.LayoutParams, and needs
   * hPosition and vPosition to be set. The cross is a square 3/7 of the banner height: a 150 px
   * tall banner gets 450 / 7 = 64 px.
   */
  private static void setImgParams(Context context) {

    RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) bannerView.getValue().getLayoutParams();

    // The checks below compare the positions' toString() with lowercase names. A value that
    // matches no branch leaves the cross without alignment rules.
    String verticalBannerPosition = vPosition.toString();
    String horizontalBannerPosition = hPosition.toString();
    RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(bannerParams.height * 3 / 7, bannerParams.height * 3 / 7);
    int totalWidth = bannerParams.width + imgParams.width;

    // The cross goes to the bottom corner for top banners and to the top corner otherwise. It sits
    // on the right edge for left and center banners and on the left edge for right banners.
    // Centered banners reserve a cross width on both sides of totalWidth.
    if (verticalBannerPosition.equals("top") && horizontalBannerPosition.equals("center")) {
      imgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      totalWidth = bannerParams.width + 2 * imgParams.width;
    } else if (verticalBannerPosition.equals("bottom") && horizontalBannerPosition.equals("center")) {
      imgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      totalWidth = bannerParams.width + 2 * imgParams.width;
    } else if (verticalBannerPosition.equals("center") && horizontalBannerPosition.equals("center")) {
      imgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      totalWidth = bannerParams.width + 2 * imgParams.width;
    } else if (verticalBannerPosition.equals("top") && horizontalBannerPosition.equals("left")) {
      imgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    } else if (verticalBannerPosition.equals("bottom") && horizontalBannerPosition.equals("left")) {
      imgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    } else if (verticalBannerPosition.equals("center") && horizontalBannerPosition.equals("left")) {
      imgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    } else if (verticalBannerPosition.equals("top") && horizontalBannerPosition.equals("right")) {
      imgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      imgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    } else if (verticalBannerPosition.equals("bottom") && horizontalBannerPosition.equals("right")) {
      imgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      imgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    } else if (verticalBannerPosition.equals("center") && horizontalBannerPosition.equals("right")) {
      imgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      imgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    }

    bannerCross.setLayoutParams(imgParams);

    // A view can have only one parent, so the cross leaves the old container before joining the
    // new one.
    if (imageViewRL != null) imageViewRL.removeView(bannerCross);
    imageViewRL = new RelativeLayout(context);
    int visibility = View.VISIBLE;
    RelativeLayout.LayoutParams imageViewRLParams;
    // Example for a 320x50 px banner with a 21 px cross: the container is 341 px wide and 50 + 10
    // = 60 px tall. A MATCH_PARENT banner keeps MATCH_PARENT width.
    if (closeButtonPosition) {
      if (bannerParams.width != ViewGroup.LayoutParams.MATCH_PARENT) {
        imageViewRLParams = new RelativeLayout.LayoutParams(
          bannerParams.width + imgParams.width,
          bannerParams.height + imgParams.height / 2
        );
      } else {
        imageViewRLParams = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          bannerParams.height + imgParams.height / 2
        );
      }
    } else {
      // Example: a centered 320 px banner with a 21 px cross gives totalWidth 320 + 42 = 362 px,
      // at the banner's height.
      imageViewRLParams = new RelativeLayout.LayoutParams(totalWidth, bannerParams.height);
      // When the total width reaches the screen width the cross would be cut off by the screen border, so hide it
      if (totalWidth >= DeviceInfo.getScreenWidth(context)) {
        visibility = View.INVISIBLE;
      }
    }
    // Visibility is set again on every rebuild, so a cross hidden on a narrow screen comes back
    // after a change to a wider one.
    bannerCross.setVisibility(visibility);
    imageViewRL.setLayoutParams(imageViewRLParams);
    imageViewRL.addView(bannerCross);
  }

  static Boolean invertSwitchedToVisible(Boolean visible) {
    return !visible;
  }

  static Boolean passThroughVisibleInvisible(Boolean visible) {
    return visible;
  }

  static Observable<Void> switchToVisibleState(Boolean v) {
    // Completes after the first true, so each false in the state produces one Void at most.
    return bannerVisibleState.filter(Banner::passThroughVisibleInvisible).map(Banner::voidAfterVisible).take(1);
  }

  static Void voidAfterVisible(Boolean i) {
    return null;
  }

  static Boolean passThroughVisibleOnSwitch(Boolean visible) {
    return visible;
  }

  static Boolean invertVisibleOnSwitch(Boolean visible) {
    return !visible;
  }

  static Observable<Void> switchToInvisibleState(Boolean v) {
    // Completes after the first false, so each true in the state produces one Void at most.
    return bannerVisibleState.filter(Banner::invertVisibleOnSwitch).map(Banner::voidAfterInvisible).take(1);
  }

  static Void voidAfterInvisible(Boolean i) {
    return null;
  }

  /**
   * Gravity property for popup window
   *
   * @return int
   */
  private static int gravityVertical() {
    // Any value other than TOP or CENTER maps to Gravity.BOTTOM.
    switch (vPosition) {
      case TOP:
        return Gravity.TOP;
      case CENTER:
        return Gravity.CENTER;
      default:
        return Gravity.BOTTOM;
    }
  }

  /**
   * Gravity property for popup window
   *
   * @return int
   */
  @SuppressLint({"RtlHardcoded"})
  private static int gravityHorizontal() {
    // The result is ORed with gravityVertical() when the popup is shown. Any value other than the
    // three named ones maps to Gravity.BOTTOM.
    switch (hPosition) {
      case RIGHT:
        return Gravity.RIGHT;
      case LEFT:
        return Gravity.LEFT;
      case CENTER:
        return Gravity.CENTER;
      default:
        return Gravity.BOTTOM;
    }
  }

  static Boolean passThroughInitBoolean(Boolean initialized) {
    return initialized;
  }

  static Boolean passThroughInitBooleanAgain(Boolean initialized) {
    return initialized;
  }

  /**
   * The published substrate_remove feeds bannerAdDisabled, which tears the banner down through
   * hideBannerOnDisable.
   */
  static void publishSubstrateRemove(Long x) {
    Rx.publish("substrate_remove", TAG);
  }

  static void throwOnSubstrateError(Throwable e) {
    throw new OnErrorNotImplementedException(e);
  }

  /**
   * Kept in a subject so promoEventForShow and the failure grouping can read the latest value
   * synchronously.
   */
  static void setPromoAvailable(Boolean available) {
    promoAvailable.onNext(available);
  }

  static void throwOnPromoAvailableError(Throwable e) {
    throw new OnErrorNotImplementedException(e);
  }

  static void setHardPromoBannerAvailable(Boolean available) {
    hardPromoBannerAvailable.onNext(available);
  }

  static void throwOnHardPromoAvailableError(Throwable e) {
    throw new OnErrorNotImplementedException(e);
  }

  /**
   * Wires banner, promo and activity events to the substrate, the cross and the popup window.
   */
  static void init() {
    // If no banner source initializes within 15 seconds the substrate is removed
    Observable.timer(ERROR_TIMEOUT, TimeUnit.MILLISECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .takeUntil(
        Observable.merge(
          bannerInit,
          bannerGet,
          promoBannerInit.filter(Banner::passThroughInitBoolean),
          hardPromoBannerInit.filter(Banner::passThroughInitBooleanAgain)
        ).take(1)
      ).subscribe(Banner::publishSubstrateRemove, Banner::throwOnSubstrateError);

    // Each availability update is mirrored into a subject until the banner is disabled.
    Rx.subscribe("promo_banner_available", Boolean.class)
      .takeUntil(bannerAdDisabled)
      .subscribe(Banner::setPromoAvailable, Banner::throwOnPromoAvailableError);

    // Hard promo availability is mirrored the same way as regular promo availability.
    Rx.subscribe("hard_promo_banner_available", Boolean.class)
      .takeUntil(bannerAdDisabled)
      .subscribe(Banner::setHardPromoBannerAvailable, Banner::throwOnHardPromoAvailableError);

    // Only the first banner_get counts. Its view is placed only if it has no parent yet, and
    // bannerView is not updated here.
    bannerGet.take(1).subscribe(Banner::markBannerSdkAndSetView, Banner::throwOnBannerSdkError);
    // Every set_parent_view counts. A banner view that is already attached is not moved, but the
    // reload is still published.
    setParentView.subscribe(Banner::setViewAndPublishReload);

    // Publish enable/disable when the banner visibility switches
    bannerSwitchedToVisible.map(Banner::bannerEnableEvent).mergeWith(bannerSwitchedToInvisible.map(Banner::bannerDisableEvent)).subscribe(Banner::publishBannerSwitch, Banner::throwOnSwitchError);

    // Read the default cross position once
    onCreate.takeUntil(bannerAdDisabled).take(1).concatMap(Banner::getDefaultCrossPositionFromAmProject).doOnNext(Banner::logDefaultCrossPosition).subscribe(Banner::setCloseButtonPosition, Banner::throwOnCloseButtonError);

    // Only changes in banner_visible reach the state. Repeated values do not restart the switch
    // streams.
    bannerVisible.distinctUntilChanged().subscribe(Banner::setBannerVisibleState, Banner::throwOnVisibleStateError);

    // Both banner_disable and banner_load hide the banner, and banner_shown shows it. Nothing
    // passes until bannerView has received a view after its initial null.
    Observable.merge(Observable.merge(
      Rx.subscribe(BANNER_DISABLE),
      Rx.subscribe(BANNER_LOAD)).map(Banner::invisibleOnLoad),
      bannerShown.map(Banner::visibleOnShown)).takeUntil(bannerAdDisabled).skipUntil(bannerView.skip(1)).subscribe(Banner::applyBannerVisibility, Banner::throwOnVisibilityError);


    // Until a banner SDK reports in, the first show_banner is answered with a promo event after 5
    // s, and later ones are answered at once. Show_banner events that arrive during those 5 s are
    // dropped by take(1).
    showBanner.delay(TIMEOUT, TimeUnit.MILLISECONDS)
      .take(1)
      .concatWith(showBanner)
      .takeUntil(hasBannerSdk.filter(Banner::passThroughHasBannerSdk))
      .map(Banner::promoEventForShow)
      .subscribe(Banner::publishPromoWithoutSdk, Banner::throwOnPromoWithoutSdkError);

    // Each banner_load starts a single 15 s wait that a banner_loaded or banner_failed cancels.
    // Its tick, or any banner_failed, passes at most once per min(refreshRate, 15000) ms, with
    // refreshRate read only here. Events are dropped while the banner is hidden, then grouped by
    // the current promo availability.
    Observable.<Object>merge(
      Rx.subscribe(BANNER_LOAD)
        .switchMap(Banner::scheduledRefreshAfterLoad),
      Rx.subscribe("banner_failed")
    ).throttleFirst(refreshRate < ERROR_TIMEOUT ? refreshRate : ERROR_TIMEOUT, TimeUnit.MILLISECONDS)
      .takeUntil(bannerAdDisabled)
      .filter(Banner::currentVisibleStateFor)
      .groupBy(Banner::currentPromoAvailable)
      .switchMap(Banner::selectGroupedBannerEvent)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(Banner::publishBannerFail, Banner::throwOnBannerFailError);

    // For each show request take the first loaded view (hard promo, promo or banner SDK)
    Observable<View> views = showBanner.switchMap(Banner::zipLoadedBanners).filter(Banner::currentVisibleStateForView).share();

    // The view is stored and then placed in the latest resumed activity. Views that arrive before
    // any activity has resumed are stored but not placed.
    Observable<Activity> newView = views.doOnNext(Banner::setBannerView).withLatestFrom(onResume, Banner::passThroughActivityWithView).doOnNext(Banner::showBannerInActivity);

    // The sdk name follows every banner_loaded publisher, not only the ones zipped with a view.
    Rx.subscribePublisher("banner_loaded").takeUntil(bannerAdDisabled).subscribe(Banner::setSdkFromString, Banner::throwOnSdkError);

    // Needs newView to have emitted at least once, so banner_shown is never reported before a
    // banner has been placed in an activity.
    views.withLatestFrom(newView, Banner::currentSdkForView).subscribe(Banner::publishBannerShown, Banner::throwOnShownError);

    // The "value" entry must be an Integer. Any other type fails the cast and reaches the
    // rethrowing handler.
    Rx.subscribe("set_banner_refresh_rate").takeUntil(bannerAdDisabled).map(Banner::refreshRateValue).cast(Integer.class).subscribe(Banner::setRefreshRate, Banner::throwOnRefreshRateError);

    // After each banner_shown, a new show_banner is scheduled refreshRate ms later. The next
    // banner_shown restarts the timer, a pause cancels it, and a hidden banner skips it.
    // refreshRate is read each time a timer starts. The banner is touched on the main thread.
    bannerShown.switchMap(Banner::scheduleRefreshTimer).observeOn(AndroidSchedulers.mainThread()).filter(Banner::currentVisibleStateForTick).subscribe(Banner::publishScheduledShowBanner, Banner::throwOnScheduledError);

    // While visible, each show_banner asks for a new load for the latest resumed activity.
    showBanner.withLatestFrom(onResume, Banner::passThroughActivityWithMap).filter(Banner::currentVisibleStateForActivity).subscribe(Banner::publishBannerLoadForActivity, Banner::throwOnLoadForActivityError);

    // Every created activity announces the banner size type and reads banner_visible from
    // am_project.txt.
    onCreate.takeUntil(bannerAdDisabled).doOnNext(Banner::publishBannerEnableOnCreate).subscribe(Banner::setBannerVisibleFromProjectOnCreate);

    // On the first activity only, calcBannerType must run before makeUp so the popup is sized from
    // the real banner size.
    onCreate.take(1).doOnNext(Banner::calcBannerType).subscribe(Banner::makeUp);

    // ad_disabled comes from an io thread; the banner is removed on the main thread.
    bannerAdDisabled.observeOn(AndroidSchedulers.mainThread()).subscribe(Banner::hideBannerOnDisable);

    // unity has a current value, so every created activity triggers makeUp here, including the
    // first one already built above. A later unity change from app_json rebuilds the substrate in
    // the new mode.
    Observable.combineLatest(unity, onCreate, Banner::passThroughActivityWithBoolean)
      .subscribe(Banner::makeUp, Banner::throwOnCombineError);

    /*
    * Show the banner when an activity is attached, resumed after a pause or the banner becomes visible
    */
    Observable.merge(
      onAttachedToWindow.map(Banner::pairActivityOnAttached),
      onPause.flatMap(Banner::resumeStreamForActivity),
      bannerSwitchedToVisible.withLatestFrom(onResume, Banner::passThroughActivityWithVoid).map(Banner::pairActivityVisible)
    )
      .filter(Banner::currentVisibleStateForPair)
      .doOnNext(Banner::showPopupForPair)
      .concatMap(Banner::checkExcludedClasses)
      .subscribe(Banner::publishShowBannerForPair, Banner::throwOnPairError);

    // Pauses, and switches of the state to false, dismiss a showing popup. This stops once
    // app_json reports a non-Unity project, which has no popup.
    onPause.map(Banner::nullForActivity)
      .mergeWith(bannerVisibleState.filter(Banner::invertBooleanForDismiss))
      .takeUntil(unity.filter(Banner::invertUnityForDismiss))
      .filter(Banner::isPopupShowing)
      .subscribe(Banner::dismissPopup, Banner::throwOnDismissError);
  }

  static void markBannerSdkAndSetView(View view) {
    hasBannerSdk.onNext(true);
    if (view.getParent() == null) {
      setView(view);
    }
  }

  static void throwOnBannerSdkError(Throwable e) {
    throw new OnErrorNotImplementedException(e);
  }

  /**
   * The "banner" entry must be a View. It is placed only if it has no parent yet.
   */
  static void setViewAndPublishReload(Map params) {
    View v = (View) params.get("banner");
    if (v.getParent() == null) {
      setView(v);
    }
    Rx.publish(BANNER_RELOAD, TAG, "Activity", params.get("activity"));
  }

  static String bannerEnableEvent(Void i) {
    return BANNER_ENABLE;
  }

  static String bannerDisableEvent(Void i) {
    return BANNER_DISABLE;
  }

  static void publishBannerSwitch(String eventId) {
    // The payload tells listeners whether the standard small banner is in use.
    Rx.publish(eventId, TAG, standardBanner.getValue());
  }

  static void throwOnSwitchError(Throwable e) {
    throw new OnErrorNotImplementedException(e);
  }

  static void logDefaultCrossPosition(Boolean defaultPosition) {
    Logger.i(TAG, "default cross position: " + defaultPosition);
  }

  static void setCloseButtonPosition(Boolean defaultPosition) {
    closeButtonPosition = defaultPosition;
  }

  static void throwOnCloseButtonError(Throwable e) {
    throw new OnErrorNotImplementedException(e);
  }

  static void setBannerVisibleState(Boolean visible) {
    bannerVisibleState.onNext(visible);
  }

  static void throwOnVisibleStateError(Throwable e) {
    throw new OnErrorNotImplementedException(e);
  }

  static Integer invisibleOnLoad(Map v) {
    return View.INVISIBLE;
  }

  static Integer visibleOnShown(Map v) {
    return View.VISIBLE;
  }

  static void applyBannerVisibility(Integer visibility) {
    // A cross already INVISIBLE stays INVISIBLE, for example when setImgParams hid it on a narrow
    // screen. Otherwise it follows the banner.
    bannerCross.setVisibility(bannerCross.getVisibility() != View.INVISIBLE ? visibility : View.INVISIBLE);
    bannerView.getValue().setVisibility(visibility);
  }

  static void throwOnVisibilityError(Throwable e) {
    throw new OnErrorNotImplementedException(e);
  }

  static Boolean passThroughHasBannerSdk(Boolean has) {
    return has;
  }

  /**
   * Hard promo is chosen only when it is available and regular promo is not. In every other case,
   * including when neither is available, show_promo_banner is sent.
   */
  static String promoEventForShow(Map v) {
    boolean promoUnavailable = !promoAvailable.getValue();
    return hardPromoBannerAvailable.getValue() && promoUnavailable ? "show_hard_promo_banner" : "show_promo_banner";
  }

  static void publishPromoWithoutSdk(String event) {
    Rx.publish(event, "Banner@HasNotBannerSDK");
  }

  static void throwOnPromoWithoutSdkError(Throwable e) {
    throw new OnErrorNotImplementedException(e);
  }

  /**
   * interval would tick every 15 s, but take(1) keeps only the first tick, unless banner_loaded or
   * banner_failed arrives first and ends the wait with no tick.
   */
  static Observable<Long> scheduledRefreshAfterLoad(Map x) {
    return Observable.interval(ERROR_TIMEOUT, TimeUnit.MILLISECONDS)
      .takeUntil(Rx.subscribe("banner_loaded"))
      .takeUntil(Rx.subscribe("banner_failed"))
      .doOnNext(Banner::logRefreshWait)
      .take(1);
  }

  static void logRefreshWait(Long tick) {
    Logger.d(TAG, "15 sec waiting after load banner");
  }

  static Boolean currentVisibleStateFor(Object i) {
    return bannerVisibleState.getValue();
  }

  static Boolean currentPromoAvailable(Object i) {
    return promoAvailable.getValue();
  }

  /**
   * Promo available gives show_promo_banner at once. Otherwise hard promo, as available when this
   * group is set up, gives show_hard_promo_banner. Otherwise show_banner is sent 15 s later.
   */
  static Observable<String> selectGroupedBannerEvent(GroupedObservable<Boolean, Object> go) {
    return go.getKey() ? go.map(Banner::showPromoEvent)
      : hardPromoBannerAvailable.getValue() ? go.map(Banner::showHardPromoEvent)
      : go.delay(ERROR_TIMEOUT, TimeUnit.MILLISECONDS).map(Banner::showBannerEvent);
  }

  static String showPromoEvent(Object i) {
    return "show_promo_banner";
  }

  static String showHardPromoEvent(Object i) {
    return "show_hard_promo_banner";
  }

  static String showBannerEvent(Object i) {
    return "show_banner";
  }

  static void publishBannerFail(String id) {
    Rx.publish(id, "Banner@Fail");
  }

  static void throwOnBannerFailError(Throwable e) {
    throw new OnErrorNotImplementedException(e);
  }

  /**
   * Pairs the first view from any of the three sources with the first publisher name, and keeps
   * only the view. For a "promo" publisher, sdk becomes "promo" and promo_id becomes the stored
   * promo id. For other names, promo_id is the name itself.
   */
  static Observable<View> zipLoadedBanners(Map event) {
    return Observable.zip(
      Observable.merge(
        hardPromoBannerLoaded.doOnNext(Banner::storeHardPromoId).map(Banner::viewOfHardPromo).cast(View.class),
        promoBannerLoaded.doOnNext(Banner::storePromoId).map(Banner::viewOfPromo).cast(View.class),
        bannerLoaded
      ).take(1),
      bannerPublisher.take(1)
        .doOnNext(Banner::setSdkFromPublisher)
        .map(Banner::hardPromoIdForInner)
        .map(Banner::promoIdForPromo)
        .doOnNext(Banner::setPromoId),
      Banner::viewOfPair
    );
  }

  static void storeHardPromoId(Map m) {
    hardPromoBannerId.onNext((String) m.get("promo_id"));
  }

  static Object viewOfHardPromo(Map m) {
    return m.get("view");
  }

  static void storePromoId(Map m) {
    promoBannerId.onNext((String) m.get("promo_id"));
  }

  static Object viewOfPromo(Map m) {
    return m.get("view");
  }

  static void setSdkFromPublisher(String publisher) {
    sdk.onNext(publisher);
  }

  static String hardPromoIdForInner(String publisher) {
    // "inner" stands for the hard promo source here, so its stored id replaces the name.
    return publisher.equals("inner") ? hardPromoBannerId.getValue() : publisher;
  }

  static String promoIdForPromo(String publisher) {
    return publisher.equals("promo") ? promoBannerId.getValue() : publisher;
  }

  static void setPromoId(String publisher) {
    promo_id.onNext(publisher);
  }

  /**
   * The publisher only drives the side effects on sdk and promo_id. The zip waits for it before
   * the view is passed on.
   */
  static View viewOfPair(View view, String publisher) {
    return view;
  }

  static Boolean currentVisibleStateForView(View view) {
    return bannerVisibleState.getValue();
  }

  static void setBannerView(View view) {
    bannerView.onNext(view);
  }

  static Activity passThroughActivityWithView(View i, Activity context) {
    return context;
  }

  /**
   * Clears the substrate so only the current banner and its cross remain, then reports the banner
   * size in dp. For example, 150 px at density 3 gives 50.
   */
  static void showBannerInActivity(Activity context) {
    substrate.removeAllViews();
    setView(bannerView.getValue());
    addCrossBanner(context);
    RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) bannerView.getValue().getLayoutParams();
    Rx.publish("banner_height", TAG, "value", Dips.pixelsToIntDips(bannerParams.height, context));
    Rx.publish("banner_width", TAG, "value", Dips.pixelsToIntDips(bannerParams.width, context));
  }

  static void setSdkFromString(String s) {
    sdk.onNext(s);
  }

  static void throwOnSdkError(Throwable e) {
    throw new OnErrorNotImplementedException(e);
  }

  static String currentSdkForView(View i, Activity activity) {
    return sdk.getValue();
  }

  static void publishBannerShown(String sdkName) {
    // Feeds bannerShown, which makes the banner visible and starts the next refresh timer.
    Rx.publish("banner_shown", sdkName, "promo_id", promo_id.getValue(), "ad_type", ad_type.getValue());
  }

  static void throwOnShownError(Throwable e) {
    throw new OnErrorNotImplementedException(e);
  }

  static Object refreshRateValue(Map m) {
    return m.get("value");
  }

  static void setRefreshRate(Integer r) {
    refreshRate = r;
  }

  static void throwOnRefreshRateError(Throwable e) {
    throw new OnErrorNotImplementedException(e);
  }

  static Observable<Long> scheduleRefreshTimer(Map i) {
    // refreshRate is read when the timer starts, so a new rate applies from the next banner_shown.
    // A pause cancels the pending show.
    return Observable.timer(refreshRate, TimeUnit.MILLISECONDS).takeUntil(onPause);
  }

  static Boolean currentVisibleStateForTick(Long i) {
    return bannerVisibleState.getValue();
  }

  static void publishScheduledShowBanner(Long i) {
    Rx.publish("show_banner", "Banner@Scheduled");
  }

  static void throwOnScheduledError(Throwable e) {
    throw new OnErrorNotImplementedException(e);
  }

  static Activity passThroughActivityWithMap(Map i, Activity context) {
    return context;
  }

  static Boolean currentVisibleStateForActivity(Activity i) {
    return bannerVisibleState.getValue();
  }

  static void publishBannerLoadForActivity(Activity context) {
    Rx.publish(BANNER_LOAD, TAG, "Activity", context);
  }

  static void throwOnLoadForActivityError(Throwable e) {
    throw new OnErrorNotImplementedException(e);
  }

  static void publishBannerEnableOnCreate(Activity i) {
    // The payload is the same standard-banner flag used by banner_enable and banner_disable
    // switches.
    Rx.publish(BANNER_ENABLE, "Banner@OnCreate", "value", standardBanner.getValue());
  }

  static void setBannerVisibleFromProjectOnCreate(Activity activity) {
    setBannerVisibleFromAmProject(activity);
  }

  /**
   * Sets the state to false first, so filters that read it stop passing events. Then it removes
   * the popup and substrate and reports a size of zero.
   */
  static void hideBannerOnDisable(Map x) {
    bannerVisibleState.onNext(false);
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
    }
    if (substrate != null) {
      substrate.removeAllViews();
      substrate.destroyDrawingCache();
      Views.removeFromParent(substrate);
    }
    Rx.publish("banner_height", TAG, "value", 0);
    Rx.publish("banner_width", TAG, "value", 0);
    Rx.publish(BANNER_DISABLE, TAG);
  }

  /**
   * The Boolean only triggers a new emission. Each time unity or the activity changes, the latest
   * activity goes to makeUp.
   */
  static Activity passThroughActivityWithBoolean(Boolean isUnity, Activity activity) {
    return activity;
  }

  static void throwOnCombineError(Throwable e) {
    throw new OnErrorNotImplementedException(e);
  }

  static Pair<Activity, String> pairActivityOnAttached(Activity activity) {
    return Pair.create(activity, "OnAttached");
  }

  /**
   * After activity ap pauses, waits for that same activity to resume, and stops waiting if it is
   * destroyed first. If the substrate belongs to another activity, makeUp rebuilds it. Only the
   * first resume counts, and it is passed on 500 ms later on the main thread.
   */
  static Observable<Pair<Activity, String>> resumeStreamForActivity(Activity ap) {
    return onResume.takeUntil(onDestroy.filter(ad -> isDestroyedActivity(ap, ad)))
      .filter(ar -> isResumedActivity(ap, ar))
      .groupBy(Banner::isSubstrateActivity)
      .concatMap(Banner::recreateIfOtherActivity)
      .take(1)
      .delay(500L, TimeUnit.MILLISECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .map(Banner::pairActivityPauseResume);
  }

  static Boolean isDestroyedActivity(Activity ap, Activity ad) {
    return ad == ap;
  }

  static Boolean isResumedActivity(Activity ap, Activity ar) {
    return ar == ap;
  }

  static Boolean isSubstrateActivity(Activity ar) {
    // Compares by identity with the context the current substrate was built with.
    return ar == substrate.getContext();
  }

  // A resumed activity that does not own the substrate gets a new one
  static Observable<Activity> recreateIfOtherActivity(GroupedObservable<Boolean, Activity> observable) {
    return !observable.getKey() ? observable.doOnNext(Banner::makeUp) : observable;
  }

  static Pair<Activity, String> pairActivityPauseResume(Activity activity) {
    return Pair.create(activity, "Pause|Resume");
  }

  static Activity passThroughActivityWithVoid(Void i, Activity context) {
    return context;
  }

  static Pair<Activity, String> pairActivityVisible(Activity activity) {
    return Pair.create(activity, "Visible");
  }

  static Boolean currentVisibleStateForPair(Pair<Activity, String> x) {
    return bannerVisibleState.getValue();
  }

  static void showPopupForPair(Pair<Activity, String> pair) {
    // Only in Unity mode, and only if the popup is not already showing. The short-circuit means
    // popupWindow is not touched when unity is false.
    if (unity.getValue() && !popupWindow.isShowing()) {
      // Copies the activity's window flags into the popup's system UI visibility before the popup
      // is anchored to the activity's root view.
      popupWindow.getContentView().setSystemUiVisibility(pair.first.getWindow().getAttributes().flags);
      popupWindow.showAtLocation(pair.first.getWindow().getDecorView().getRootView(), gravityHorizontal() | gravityVertical(), 0, 0);
    }
  }

  static Observable<Pair<Activity, String>> checkExcludedClasses(Pair<Activity, String> pair) {
    // With no config, or no excluded_classes entry for this activity, the pair passes. A match
    // blocks it and hides the banner instead.
    return parseAdSdkConfig("excluded_classes", pair.first).isEmpty()
      .concatMap(isEmpty -> emitIfNotExcluded(pair, isEmpty));
  }

  static Observable<Pair<Activity, String>> emitIfNotExcluded(Pair<Activity, String> pair, Boolean isEmpty) {
    return isEmpty ? Observable.just(pair)
      : Observable.<Pair<Activity, String>>empty().doOnCompleted(Banner::publishExcludedHidden);
  }

  static void publishExcludedHidden() {
    Rx.publish("banner_visible", "Banner@ExcludedClass", "value", false);
  }

  static void publishShowBannerForPair(Pair<Activity, String> pair) {
    Rx.publish("show_banner", "Banner@" + pair.second);
  }

  static void throwOnPairError(Throwable e) {
    throw new OnErrorNotImplementedException(e);
  }

  /**
   * The value only triggers a dismiss check. It is merged with false values from the visibility
   * state.
   */
  static Object nullForActivity(Activity i) {
    return null;
  }

  static Boolean invertBooleanForDismiss(Boolean visible) {
    return !visible;
  }

  static Boolean invertUnityForDismiss(Boolean isUnity) {
    return !isUnity;
  }

  static Boolean isPopupShowing(Object x) {
    return popupWindow.isShowing();
  }

  static void dismissPopup(Object a) {
    popupWindow.dismiss();
  }

  static void throwOnDismissError(Throwable e) {
    throw new OnErrorNotImplementedException(e);
  }

  /**
   * Starts from 728x90 dp. Phones always get 320x50 dp. Tablets get 320x50 dp when the large
   * banner is wider than the screen, or in landscape when the screen-to-banner ratio is at most
   * 1.34.
   */
  static void calcBannerType(Context context) {
    bannerWidthPixel = Dips.dipsToIntPixels(728, context);
    bannerHeightPixel = Dips.dipsToIntPixels(90, context);

    if (DeviceInfo.isTablet(context)) {
      boolean excessWidth = DeviceInfo.getScreenWidth(context) < bannerWidthPixel;
      boolean isLandscape = DeviceInfo.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE;
      // The ratio uses integer division, so any screen narrower than twice the banner comes out as
      // 1. For example, 2000 / 1456 = 1.
      boolean widthToWidthFat = DeviceInfo.getScreenWidth(context) / bannerWidthPixel <= 1.34;

      // Fall back to the small banner when the large one does not fit the screen
      if ((widthToWidthFat && isLandscape) || excessWidth) {
        bannerWidthPixel = Dips.dipsToIntPixels(320, context);
        bannerHeightPixel = Dips.dipsToIntPixels(50, context);
      } else {
        standardBanner.onNext(false);
      }
    } else {
      bannerWidthPixel = Dips.dipsToIntPixels(320, context);
      bannerHeightPixel = Dips.dipsToIntPixels(50, context);
    }

    Rx.publish("is_standard_banner_type", TAG, standardBanner.getValue());
  }

  static Boolean isActivityNamed(Activity activity, JSONObject jo) {
    // Matches the fully qualified class name of the activity.
    return jo.optString("name") != null && jo.optString("name").equals(activity.getClass().getName());
  }

  static JSONArray optArrayByName(String arrayName, JSONObject jo) {
    return jo.optJSONArray(arrayName);
  }

  static Boolean isArrayPresent(JSONArray ja) {
    return ja != null;
  }

  static Observable<JSONObject> indexRangeOfArray(JSONArray ja) {
    // Walks the array by index. An entry that is not an object yields null.
    return Observable.range(0, ja.length()).map(ja::optJSONObject);
  }

  static JSONObject bannerPositionObject(JSONObject jo) {
    return jo.optJSONObject("banner_position");
  }

  static Boolean isBannerPositionPresent(JSONObject jo) {
    return jo != null;
  }

  static Boolean isXPresent(String x) {
    return x != null;
  }

  static Boolean isYPresent(String y) {
    return y != null;
  }

  /**
   * Emits each entry in the named array whose name equals the activity's class name. Any error in
   * the chain ends the stream without an error, so callers see only the matches emitted before it.
   */
  private static Observable<JSONObject> parseAdSdkConfig(String arrayName, Activity activity) {
    return Observable.just(adSdkConfigJson.getValue())
      .filter(Banner::isJsonPresent)
      .map(jo -> Banner.optArrayByName(arrayName, jo))
      .filter(Banner::isArrayPresent)
      .flatMap(Banner::indexRangeOfArray)
      .filter(v -> Banner.isActivityNamed(activity, v))
      .onErrorResumeNext(Observable.empty());
  }

  static Boolean isJsonPresent(JSONObject jo) {
    return jo != null;
  }

  private static Observable<Pair<Substrate.HPosition, Substrate.VPosition>> getBannerPosition(Activity activity) {
    // Every matching entry with a banner_position yields a pair. Without one, the positions come
    // from the ad instance's settings.
    return parseAdSdkConfig("included_classes", activity)
      .map(Banner::bannerPositionObject)
      .filter(Banner::isBannerPositionPresent)
      .concatMap(Banner::zipBannerPosition)
      .defaultIfEmpty(
        Pair.create(
          Substrate.HPosition.detectPosition(AdInstance.getInstance(activity).horizontalBannerPosition()),
          Substrate.VPosition.detectPosition(AdInstance.getInstance(activity).verticalBannerPosition())
        )
      );
  }

  static Observable<Pair<Substrate.HPosition, Substrate.VPosition>> zipBannerPosition(JSONObject jo) {
    // Emits a pair only when both x and y pass their checks. Otherwise the zip emits nothing for
    // that entry.
    return Observable.zip(
      Observable.just(jo.optString("x"))
        .filter(Banner::isXPresent)
        .map(Substrate.HPosition::detectPosition),
      Observable.just(jo.optString("y"))
        .filter(Banner::isYPresent)
        .map(Substrate.VPosition::detectPosition),
      Pair::create
    );
  }

  static void makeUp(Activity context) {
    // The chain below runs synchronously, so hPosition and vPosition are set before the new
    // substrate is built.
    adInstance = AdInstance.getInstance(context);

    getBannerPosition(context)
      .subscribe(Banner::setPositionsFromPair, Banner::throwOnPositionError);

    // Each call builds a new substrate for this activity, after detaching the previous one.
    Views.removeFromParent(substrate);
    // A new substrate is made for this activity and replaces the previous one everywhere.
    substrate = new Substrate(context);

    Rx.publish("banner_height", TAG, "value", Dips.pixelsToIntDips(bannerHeightPixel, context));
    Rx.publish("banner_width", TAG, "value", Dips.pixelsToIntDips(bannerWidthPixel, context));

    if (unity.getValue()) {
      int size = 50;
      if (!standardBanner.getValue()) {
        size = 90;
      }

      // The popup window covers the banner plus room for the cross
      int crossSize = Dips.dipsToIntPixels(size * 3 / 7, context);
      int widthWorkaround = bannerWidthPixel + crossSize * 2;
      int heightWorkaround = bannerHeightPixel + crossSize;

      popupWindow = new PopupWindow(widthWorkaround, heightWorkaround);
      popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      popupWindow.setContentView(substrate);
    } else {
      context.addContentView(substrate, substrate.generateDefaultLayoutParams());
    }

    // A new cross is made for the new activity. It is placed later by addCrossBanner.
    bannerCross = new ImageView(context);
    bannerCross.setImageDrawable(loadDrawableFromAssets(context));
    bannerCross.setOnClickListener(Banner::onCrossClicked);
  }

  static void setPositionsFromPair(Pair<Substrate.HPosition, Substrate.VPosition> pair) {
    hPosition = pair.first;
    vPosition = pair.second;
  }

  static void throwOnPositionError(Throwable e) {
    throw new OnErrorNotImplementedException(e);
  }

  /**
   * Set by makeUp. Methods that add views to it need makeUp to have run.
   */
  private static Substrate substrate;
  /**
   * Set by makeUp from getBannerPosition. They decide where both the banner and the cross are
   * placed.
   */
  private static Substrate.HPosition hPosition;
  private static Substrate.VPosition vPosition;
  /**
   * Created only in Unity mode.
   */
  private static PopupWindow popupWindow;

  static void onCrossClicked(View view) {
    Logger.i(TAG, "Cross clicked");
    Rx.publish("cross_clicked", TAG);
    Event.showInnerInApp();
  }

  /**
   * Returns null if cross.png cannot be opened or decoded. An opened stream is closed in all
   * cases.
   */
  private static Drawable loadDrawableFromAssets(Context context) {
    InputStream stream = null;
    Drawable drawable = null;
    try {
      stream = context.getAssets().open("cross.png");
      drawable = Drawable.createFromStream(stream, null);
    } catch (Exception ignored) {
    } finally {
      if (stream != null) {
        try {
          stream.close();
        } catch (Exception ignored) {
        }
      }
    }

    return drawable;
  }

  private static void setView(View view) {
    // The view is detached from any previous parent first, because a view can have only one
    // parent.
    Views.removeFromParent(view);
    substrate.addView(view, hPosition, vPosition);
  }

  static Observable<Boolean> getDefaultCrossPositionFromAmProject(Activity context) {
    // The file is read on an io thread and parsed on the main thread. A missing key gives true,
    // and a read or parse failure reaches throwOnCloseButtonError.
    return Observable.fromCallable(() -> readAmProjectForCross(context))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .concatMap(Banner::parseAmProjectCross)
      .map(Banner::defaultCloseButtonFromJson);
  }

  static String readAmProjectForCross(Activity context) throws Exception {
    return AssetsUtils.getAllFileData(context, "am_project.txt");
  }

  static Observable<JSONObject> parseAmProjectCross(String s) {
    return Observable.fromCallable(() -> parseJsonText(s));
  }

  static JSONObject parseJsonText(String s) throws Exception {
    return new JSONObject(s);
  }

  static Boolean defaultCloseButtonFromJson(JSONObject jo) {
    return jo.optBoolean(DEFAULT_CLOSE_BUTTON_POSITION, REGLAMENT_DEFAULT_CLOSE_BUTTON_POSITION);
  }

  static String readAmProjectForVisible(Activity context) throws Exception {
    return AssetsUtils.getAllFileData(context, "am_project.txt");
  }

  private static void setBannerVisibleFromAmProject(Activity context) {
    // Like the cross position, the file is read on an io thread and parsed on the main thread. The
    // result is published as banner_visible, which sets the visibility state.
    Observable.fromCallable(() -> readAmProjectForVisible(context))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .concatMap(Banner::parseAmProjectVisible)
      .map(Banner::visibleFromJson)
      .subscribe(Banner::publishBannerVisibleFromProject);
  }

  static JSONObject parseJsonTextForVisible(String s) throws Exception {
    return new JSONObject(s);
  }

  static Observable<JSONObject> parseAmProjectVisible(String s) {
    return Observable.fromCallable(() -> parseJsonTextForVisible(s));
  }

  static Boolean visibleFromJson(JSONObject jo) {
    // A missing key means the banner is visible.
    return jo.optBoolean("banner_visible", true);
  }

  static void publishBannerVisibleFromProject(Boolean bv) {
    Rx.publish("banner_visible", TAG, "value", bv);
  }

}
