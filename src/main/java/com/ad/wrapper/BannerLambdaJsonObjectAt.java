/*
 * Func1 bound to one JSONArray that maps an Integer index to the element at that position; each
 * create call builds a new instance.
 */
package com.ad.wrapper;

import org.json.JSONArray;

import rx.functions.Func1;

final  class BannerLambdaJsonObjectAt implements Func1 {

  private final JSONArray arrayNamesPairs;

  private BannerLambdaJsonObjectAt(JSONArray arrayNamesPairs) {
    this.arrayNamesPairs = arrayNamesPairs;
  }

  public static Func1 create(JSONArray arrayNamesPairs) {
    return new BannerLambdaJsonObjectAt(arrayNamesPairs);
  }

  @Override
  public Object call(Object p0) {
    // optJSONObject yields null for an out-of-range index or a non-object element, for example
    // index 5 on a three-element array, while a null Integer fails on unboxing.
    return arrayNamesPairs.optJSONObject((Integer) p0);
  }
}
