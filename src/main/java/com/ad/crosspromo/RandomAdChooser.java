/*
 * Shared stateless Func2 that combines an Integer and a JSONObject into the JSONObject that
 * PartnerPromo.randomAdChooser returns, a shape that fits zip or zipWith.
 */
package com.ad.crosspromo;

import org.json.JSONObject;

import rx.functions.Func2;

final class RandomAdChooser implements Func2<Integer, JSONObject, JSONObject> {
  private static final RandomAdChooser instance = new RandomAdChooser();

  private RandomAdChooser() {

  }

  static Func2<Integer, JSONObject, JSONObject> get() {
    return instance;
  }

  @Override
  public JSONObject call(Integer integer, JSONObject jsonObject) {
    return PartnerPromo.randomAdChooser(integer, jsonObject);
  }
}
