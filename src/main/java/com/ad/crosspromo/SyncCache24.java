/*
 * Rx function that forwards the JSONObject captured at creation and each emitted JSONObject to
 * PartnerPromo.parseAdNetsFor and returns its result.
 */
package com.ad.crosspromo;

import org.json.JSONObject;

import rx.functions.Func1;

final class SyncCache24 implements Func1 {
  private final JSONObject json;

  private SyncCache24(JSONObject json) {
    this.json = json;
  }

  public static Func1 create(JSONObject json) {
    return new SyncCache24(json);
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.parseAdNetsFor(json, (JSONObject) o);
  }
}
