/*
 * Maps an Integer index to the element at that position of the JSONArray captured at creation;
 * optJSONObject gives null when the index is out of range or the element is not a JSONObject, so
 * callers must handle null.
 */
package com.ad.crosspromo;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Func1;

final class OptJsonObjectAt implements Func1<Integer, JSONObject> {
  private final JSONArray array;

  private OptJsonObjectAt(final JSONArray array) {
    this.array = array;
  }

  static Func1<Integer, JSONObject> create(final JSONArray array) {
    return new OptJsonObjectAt(array);
  }

  @Override
  public JSONObject call(Integer integer) {
    return array.optJSONObject(integer);
  }
}
