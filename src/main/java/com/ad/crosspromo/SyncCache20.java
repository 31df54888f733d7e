/*
 * Shared stateless Rx side-effect action that casts each emitted item to JSONObject and hands it
 * to PartnerPromo.pushCached.
 */
package com.ad.crosspromo;

import org.json.JSONObject;

import rx.functions.Action1;

final class SyncCache20 implements Action1 {
  private static final SyncCache20 instance = new SyncCache20();

  private SyncCache20() {
  }

  public static Action1 create() {
    return instance;
  }

  @Override
  public void call(Object o) {
    PartnerPromo.pushCached((JSONObject) o);
  }
}
