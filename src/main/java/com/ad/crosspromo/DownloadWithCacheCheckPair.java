/*
 * Unlike the shared singletons, each instance keeps a (String, Boolean) Pair given at creation and
 * passes it, with every incoming (String, Integer) Pair, to
 * PartnerPromo.downloadWithCacheCheckPair.
 */
package com.ad.crosspromo;

import android.util.Pair;

import rx.Observable;
import rx.functions.Func1;

final class DownloadWithCacheCheckPair implements Func1<Pair<String, Integer>, Observable<Pair<String, Boolean>>> {
  /**
   * Fixed per instance and reused on every call.
   */
  private final Pair<String, Boolean> pair;

  private DownloadWithCacheCheckPair(Pair<String, Boolean> pair) {
    this.pair = pair;
  }

  static Func1<Pair<String, Integer>, Observable<Pair<String, Boolean>>> create(Pair<String, Boolean> pair) {
    return new DownloadWithCacheCheckPair(pair);
  }

  @Override
  public Observable<Pair<String, Boolean>> call(Pair<String, Integer> stringIntegerPair) {
    return PartnerPromo.downloadWithCacheCheckPair(pair, stringIntegerPair);
  }
}
