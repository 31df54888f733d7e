/*
 * Holds a name and postpones PartnerPromo.nameCallable until call runs; under Observable.defer
 * that means the Observable is built once per subscription.
 */
package com.ad.crosspromo;

import java.util.concurrent.Callable;

import rx.Observable;

final class NameCallable implements Callable<Observable<String>> {
  private final String name;

  private NameCallable(final String name) {
    this.name = name;
  }

  static Callable<Observable<String>> create(final String name) {
    return new NameCallable(name);
  }

  @Override public Observable<String> call() throws Exception {
    return PartnerPromo.nameCallable(name);
  }
}
