/*
 * Shared no-argument Rx action; each time it runs it calls PartnerPromo.emitSynced, since it
 * receives no item.
 */
package com.ad.crosspromo;

import rx.functions.Action0;

final class SyncCache37 implements Action0 {
  private static final SyncCache37 instance = new SyncCache37();

  private SyncCache37() {
  }

  public static Action0 create() {
    return instance;
  }

  @Override
  public void call() {
    PartnerPromo.emitSynced();
  }
}
