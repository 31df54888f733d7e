/*
 * Shared stateless Func1 that hands each File to PartnerPromo.checkExistsByFile and returns the
 * resulting Observable of Integer, suited to flatMap over a stream of files.
 */
package com.ad.crosspromo;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

final class CheckExistsByFile implements Func1<File, Observable<Integer>> {
  private static final CheckExistsByFile instance = new CheckExistsByFile();

  private CheckExistsByFile() {

  }

  static Func1<File, Observable<Integer>> get() {
    return instance;
  }

  @Override
  public Observable<Integer> call(File file) {
    return PartnerPromo.checkExistsByFile(file);
  }
}
