/*
 * Shared stateless Rx function that turns each emitted JSONObject into its JSON text by calling
 * toString on it.
 */
package com.ad.crosspromo;

import org.json.JSONObject;

import rx.functions.Func1;

final class JsonToString implements Func1 {
  private static final JsonToString instance = new JsonToString();

  private JsonToString() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object o) {
    return ((JSONObject) o).toString();
  }
}
