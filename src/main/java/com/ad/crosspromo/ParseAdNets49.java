/*
 * Rx function that forwards the JSONObject captured at creation and each emitted item, cast to a
 * raw List, to PartnerPromo.withPlacements and returns its result.
 */
package com.ad.crosspromo;

import java.util.List;

import org.json.JSONObject;

import rx.functions.Func1;

final class ParseAdNets49 implements Func1 {
  private final JSONObject json;

  private ParseAdNets49(JSONObject json) {
    this.json = json;
  }

  public static Func1 create(JSONObject json) {
    return new ParseAdNets49(json);
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.withPlacements(json, (List) o);
  }
}
