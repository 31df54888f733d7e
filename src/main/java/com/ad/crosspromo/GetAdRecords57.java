/*
 * Rx function that forwards the JSONObject captured at creation and each emitted item, cast to
 * String, to PartnerPromo.recordsFor and returns its result.
 */
package com.ad.crosspromo;

import org.json.JSONObject;

import rx.functions.Func1;

final class GetAdRecords57 implements Func1 {
  private final JSONObject json;

  private GetAdRecords57(JSONObject json) {
    this.json = json;
  }

  public static Func1 create(JSONObject json) {
    return new GetAdRecords57(json);
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.recordsFor(json, (String) o);
  }
}
