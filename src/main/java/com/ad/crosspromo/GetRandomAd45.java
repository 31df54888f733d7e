/*
 * Stateless Rx function kept as one shared instance; it does the same work as GetRandomAd44,
 * returning PartnerPromo.getRandomAd of each JSONArray.
 */
package com.ad.crosspromo;

import org.json.JSONArray;

import rx.functions.Func1;

final class GetRandomAd45 implements Func1 {
  private static final GetRandomAd45 instance = new GetRandomAd45();

  private GetRandomAd45() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.getRandomAd((JSONArray) o);
  }
}
