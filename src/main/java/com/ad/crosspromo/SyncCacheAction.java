/*
 * Shared no-argument Action0 that calls PartnerPromo.syncCacheAction when run, fitting hooks such
 * as doOnCompleted.
 */
package com.ad.crosspromo;

import rx.functions.Action0;

final class SyncCacheAction implements Action0 {
  private static final SyncCacheAction instance = new SyncCacheAction();

  private SyncCacheAction() {
  }

  static Action0 get() {
    return instance;
  }

  @Override public void call() {
    PartnerPromo.syncCacheAction();
  }
}
