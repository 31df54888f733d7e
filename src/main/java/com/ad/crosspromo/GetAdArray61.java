/*
 * Stateless Rx function kept as one shared instance; it casts each emitted item to JSONArray and
 * returns PartnerPromo.isNonEmpty of it.
 */
package com.ad.crosspromo;

import org.json.JSONArray;

import rx.functions.Func1;

final class GetAdArray61 implements Func1 {
  private static final GetAdArray61 instance = new GetAdArray61();

  private GetAdArray61() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.isNonEmpty((JSONArray) o);
  }
}
