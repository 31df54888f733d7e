package com.ad.crosspromo;

import org.json.JSONArray;

import rx.functions.Func1;

final class OptJsonObjectAt implements Func1 {
  private final JSONArray array;

  private OptJsonObjectAt(JSONArray array) {
    this.array = array;
  }

  public static Func1 create(JSONArray array) {
    return new OptJsonObjectAt(array);
  }

  /**
   * optJSONObject yields null for an out-of-range index or a non-object entry; a null index throws
   * NullPointerException.
   */
  @Override
  public Object call(Object o) {
    return array.optJSONObject((Integer) o);
  }
}
