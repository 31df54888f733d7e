/*
 * Rx function that forwards the JSONObject captured at creation and each emitted item, cast to
 * String, to PartnerPromo.adTypeObservable and returns the result unchanged.
 */
package com.ad.crosspromo;

import org.json.JSONObject;

import rx.functions.Func1;

final class ParseAdNets45 implements Func1 {
  private final JSONObject json;

  private ParseAdNets45(JSONObject json) {
    this.json = json;
  }

  public static Func1 create(JSONObject json) {
    return new ParseAdNets45(json);
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.adTypeObservable(json, (String) o);
  }
}
