/*
 * Shared stateless Func1 that forwards a (String, Integer) Pair to PartnerPromo.checkExists and
 * returns an Observable of the same Pair type, so it can chain with other pair steps such as
 * DownloadWithCacheCheck.
 */
package com.ad.crosspromo;

import android.util.Pair;

import rx.Observable;
import rx.functions.Func1;

final class CheckExistsPair implements Func1<Pair<String, Integer>, Observable<Pair<String, Integer>>> {
  private static final CheckExistsPair instance = new CheckExistsPair();

  private CheckExistsPair() {
  }

  static Func1<Pair<String, Integer>, Observable<Pair<String, Integer>>> get() {
    return instance;
  }

  @Override
  public Observable<Pair<String, Integer>> call(Pair<String, Integer> stringIntegerPair) {
    return PartnerPromo.checkExists(stringIntegerPair);
  }
}
