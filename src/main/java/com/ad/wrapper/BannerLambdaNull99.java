/*
 * Shared Func1 that casts its argument to an RxJava GroupedObservable and returns the result of
 * Banner.recreateIfOtherActivity on it; create reuses one instance.
 */
package com.ad.wrapper;

import rx.functions.Func1;
import rx.observables.GroupedObservable;

final  class BannerLambdaNull99 implements Func1 {

  private BannerLambdaNull99() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object p0) {
    return Banner.recreateIfOtherActivity((GroupedObservable) p0);
  }

  private static final BannerLambdaNull99 instance = new BannerLambdaNull99();
}
