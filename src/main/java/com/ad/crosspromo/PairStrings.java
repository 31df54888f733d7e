/*
 * Shared stateless Func2 that combines two emitted values, each cast to String, into an
 * android.util.Pair, keeping the first argument first.
 */
package com.ad.crosspromo;

import android.util.Pair;

import rx.functions.Func2;

final class PairStrings implements Func2 {
  private static final PairStrings instance = new PairStrings();

  private PairStrings() {
  }

  public static Func2 create() {
    return instance;
  }

  @Override
  public Object call(Object o, Object o1) {
    return new Pair<>((String) o, (String) o1);
  }
}
