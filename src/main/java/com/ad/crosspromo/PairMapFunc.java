/*
 * Shared stateless Func1 that reduces each (String, Boolean) Pair to the String
 * PartnerPromo.pairMapFunc returns, usable as a map step after PairFilterFunc.
 */
package com.ad.crosspromo;

import android.util.Pair;

import rx.functions.Func1;

final class PairMapFunc implements Func1<Pair<String, Boolean>, String> {
  private static final PairMapFunc instance = new PairMapFunc();

  private PairMapFunc() {

  }

  static Func1<Pair<String, Boolean>, String> get() {
    return instance;
  }

  @Override
  public String call(Pair<String, Boolean> stringBooleanPair) {
    return PartnerPromo.pairMapFunc(stringBooleanPair);
  }
}
