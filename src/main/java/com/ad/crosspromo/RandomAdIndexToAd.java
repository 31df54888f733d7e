/*
 * Shared stateless Func1 that maps an Integer to the Observable of JSONObject from
 * PartnerPromo.randomAdIndexToAd, so under flatMap one index expands into that Observable's items.
 */
package com.ad.crosspromo;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

final class RandomAdIndexToAd implements Func1<Integer, Observable<JSONObject>> {
  private static final RandomAdIndexToAd instance = new RandomAdIndexToAd();

  private RandomAdIndexToAd() {

  }

  static Func1<Integer, Observable<JSONObject>> get() {
    return instance;
  }

  @Override
  public Observable<JSONObject> call(Integer integer) {
    return PartnerPromo.randomAdIndexToAd(integer);
  }
}
