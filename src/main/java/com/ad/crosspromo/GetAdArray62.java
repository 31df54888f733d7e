/*
 * Stateless Rx function kept as one shared instance; it casts each emitted item to JSONArray and
 * returns PartnerPromo.collectIndexed of it.
 */
package com.ad.crosspromo;

import org.json.JSONArray;

import rx.functions.Func1;

final class GetAdArray62 implements Func1 {
  private static final GetAdArray62 instance = new GetAdArray62();

  private GetAdArray62() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.collectIndexed((JSONArray) o);
  }
}
