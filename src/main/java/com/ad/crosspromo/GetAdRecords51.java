/*
 * Rx function that forwards the JSONObject captured at creation and each emitted item, cast to
 * String, to PartnerPromo.hasType and returns its result.
 */
package com.ad.crosspromo;

import org.json.JSONObject;

import rx.functions.Func1;

final class GetAdRecords51 implements Func1 {
  private final JSONObject json;

  private GetAdRecords51(JSONObject json) {
    this.json = json;
  }

  public static Func1 create(JSONObject json) {
    return new GetAdRecords51(json);
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.hasType(json, (String) o);
  }
}
