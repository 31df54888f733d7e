/*
 * Shared stateless Rx function that casts each emitted item to JSONObject and returns
 * PartnerPromo.cacheLabel of that object.
 */
package com.ad.crosspromo;

import org.json.JSONObject;

import rx.functions.Func1;

final class SyncCache8 implements Func1 {
  private static final SyncCache8 instance = new SyncCache8();

  private SyncCache8() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.cacheLabel((JSONObject) o);
  }
}
