/*
 * Shared stateless Rx function that casts each emitted item to JSONObject and returns what
 * PartnerPromo.prepareJson produces from it.
 */
package com.ad.crosspromo;

import org.json.JSONObject;

import rx.functions.Func1;

final class PrepareJson implements Func1 {
  private static final PrepareJson instance = new PrepareJson();

  private PrepareJson() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.prepareJson((JSONObject) o);
  }
}
