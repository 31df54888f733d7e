/*
 * Shared stateless Rx function that casts each emitted item to JSONObject and returns
 * PartnerPromo.syncLabel of that object.
 */
package com.ad.crosspromo;

import org.json.JSONObject;

import rx.functions.Func1;

final class SyncCache9 implements Func1 {
  private static final SyncCache9 instance = new SyncCache9();

  private SyncCache9() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.syncLabel((JSONObject) o);
  }
}
