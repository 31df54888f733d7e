/*
 * Deferred task bound to the Activity given at creation; each call runs PartnerPromo.readCache
 * with that Activity, and any exception it throws propagates out of call.
 */
package com.ad.crosspromo;

import android.app.Activity;

import java.util.concurrent.Callable;

final class SyncCache16 implements Callable {
  private final Activity activity;

  private SyncCache16(Activity activity) {
    this.activity = activity;
  }

  public static Callable create(Activity activity) {
    return new SyncCache16(activity);
  }

  @Override
  public Object call() throws Exception {
    return PartnerPromo.readCache(activity);
  }
}
