/*
 * Action0 bound to one (String, Boolean) Pair at creation that calls PartnerPromo.pairAction with
 * it, suited to no-argument hooks such as doOnCompleted.
 */
package com.ad.crosspromo;

import android.util.Pair;

import rx.functions.Action0;

final class PairAction implements Action0 {
  private final Pair<String, Boolean> pair;

  private PairAction(final Pair<String, Boolean> pair) {
    this.pair = pair;
  }

  static Action0 create(Pair<String, Boolean> pair) {
    return new PairAction(pair);
  }

  @Override public void call() {
    PartnerPromo.pairAction(pair);
  }
}
