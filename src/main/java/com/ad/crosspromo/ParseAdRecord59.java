/*
 * Rx function that forwards the JSONObject captured at creation and each emitted item, cast to
 * String, to PartnerPromo.videoHashPair and returns the result.
 */
package com.ad.crosspromo;

import org.json.JSONObject;

import rx.functions.Func1;

final class ParseAdRecord59 implements Func1 {
  private final JSONObject json;

  private ParseAdRecord59(JSONObject json) {
    this.json = json;
  }

  public static Func1 create(JSONObject json) {
    return new ParseAdRecord59(json);
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.videoHashPair(json, (String) o);
  }
}
