/*
 * Shared stateless Func1 that passes a String to PartnerPromo.checkExistsByName and returns its
 * Observable of Integer, for use as a flatMap step.
 */
package com.ad.crosspromo;

import rx.Observable;
import rx.functions.Func1;

final class CheckExistsByName implements Func1<String, Observable<Integer>> {
  private static final CheckExistsByName instance = new CheckExistsByName();

  private CheckExistsByName() {
  }

  static Func1<String, Observable<Integer>> get() {
    return instance;
  }

  @Override
  public Observable<Integer> call(String s) {
    return PartnerPromo.checkExistsByName(s);
  }
}
