/*
 * Maps each Double to a new BehaviorSubject seeded with it, so a later subscriber first receives
 * that value; every call creates a separate subject.
 */
package com.ad.crosspromo;

import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

final class CreateBehaviorSubject implements Func1<Double, BehaviorSubject<Double>> {
  private static final CreateBehaviorSubject instance = new CreateBehaviorSubject();

  private CreateBehaviorSubject() {

  }

  static Func1<Double, BehaviorSubject<Double>> get() {
    return instance;
  }

  @Override
  public BehaviorSubject<Double> call(Double aDouble) {
    return BehaviorSubject.create(aDouble);
  }
}
