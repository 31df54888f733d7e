/*
 * Rx side-effect action bound to an Activity at creation; for each emitted item, cast to
 * JSONObject, it calls PartnerPromo.saveSynced with that Activity and the object.
 */
package com.ad.crosspromo;

import android.app.Activity;

import org.json.JSONObject;

import rx.functions.Action1;

final class SyncCache21 implements Action1 {
  private final Activity activity;

  private SyncCache21(Activity activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity activity) {
    return new SyncCache21(activity);
  }

  @Override
  public void call(Object o) {
    PartnerPromo.saveSynced(activity, (JSONObject) o);
  }
}
