/*
 * Shared stateless predicate over (String, Boolean) Pairs whose verdict comes from
 * PartnerPromo.pairFilterFunc; under Observable.filter a false result drops the pair.
 */
package com.ad.crosspromo;

import android.util.Pair;

import rx.functions.Func1;

final class PairFilterFunc implements Func1<Pair<String, Boolean>, Boolean> {
  private static final PairFilterFunc instance = new PairFilterFunc();

  private PairFilterFunc() {

  }

  static Func1<Pair<String, Boolean>, Boolean> get() {
    return instance;
  }

  @Override
  public Boolean call(Pair<String, Boolean> stringBooleanPair) {
    return PartnerPromo.pairFilterFunc(stringBooleanPair);
  }
}
