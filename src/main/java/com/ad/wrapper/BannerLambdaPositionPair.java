/*
 * Shared Func2 that casts its arguments to Substrate.HPosition and Substrate.VPosition and builds
 * a new Android Pair from them, keeping that order; create reuses one static instance.
 */
package com.ad.wrapper;

import android.util.Pair;

import com.ssd.utils.Substrate;

import rx.functions.Func2;

final  class BannerLambdaPositionPair implements Func2 {

  private BannerLambdaPositionPair() {
  }

  public static Func2 create() {
    return instance;
  }

  @Override
  public Object call(Object p0, Object p1) {
    return Pair.create((Substrate.HPosition) p0, (Substrate.VPosition) p1);
  }

  private static final BannerLambdaPositionPair instance = new BannerLambdaPositionPair();
}
