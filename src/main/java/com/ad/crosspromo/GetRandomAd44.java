/*
 * Stateless Rx function kept as one shared instance; it casts each emitted item to JSONArray and
 * returns PartnerPromo.getRandomAd of it.
 */
package com.ad.crosspromo;

import org.json.JSONArray;

import rx.functions.Func1;

final class GetRandomAd44 implements Func1 {
  private static final GetRandomAd44 instance = new GetRandomAd44();

  private GetRandomAd44() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.getRandomAd((JSONArray) o);
  }
}
