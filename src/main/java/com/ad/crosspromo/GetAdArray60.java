/*
 * Rx function that casts each emitted item to JSONObject and returns PartnerPromo.selectArray
 * applied to the name captured at creation and that object.
 */
package com.ad.crosspromo;

import org.json.JSONObject;

import rx.functions.Func1;

final class GetAdArray60 implements Func1 {
  private final String name;

  private GetAdArray60(String name) {
    this.name = name;
  }

  public static Func1 create(String name) {
    return new GetAdArray60(name);
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.selectArray(name, (JSONObject) o);
  }
}
