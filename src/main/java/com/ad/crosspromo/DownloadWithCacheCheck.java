/*
 * Shared stateless Func1 that forwards each (String, Integer) Pair to
 * PartnerPromo.downloadWithCacheCheckStep; input and output share that Pair type, so it can follow
 * CheckExistsPair in a chain of flatMap steps.
 */
package com.ad.crosspromo;

import android.util.Pair;

import rx.Observable;
import rx.functions.Func1;

final class DownloadWithCacheCheck implements Func1<Pair<String, Integer>, Observable<Pair<String, Integer>>> {
  private static final DownloadWithCacheCheck instance = new DownloadWithCacheCheck();

  private DownloadWithCacheCheck() {

  }

  static Func1<Pair<String, Integer>, Observable<Pair<String, Integer>>> get() {
    return instance;
  }

  @Override
  public Observable<Pair<String, Integer>> call(Pair<String, Integer> stringIntegerPair) {
    return PartnerPromo.downloadWithCacheCheckStep(stringIntegerPair);
  }
}
