/*
 * Shared stateless Rx function that casts each emitted item to JSONObject and returns what
 * PartnerPromo.adRecordsOf produces from it.
 */
package com.ad.crosspromo;

import org.json.JSONObject;

import rx.functions.Func1;

final class SyncCache36 implements Func1 {
  private static final SyncCache36 instance = new SyncCache36();

  private SyncCache36() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.adRecordsOf((JSONObject) o);
  }
}
