/*
 * Turns the activity's lifecycle callbacks into PublishSubjects that a subclass subscribes to.
 * Resume emits after super; pause, stop and destroy emit before super, so subscribers still see
 * the activity in its earlier state. A subscription made after an event does not receive it.
 */
package com.ad.crosspromo;

import android.app.Activity;

import rx.subjects.PublishSubject;

/**
 * An Activity whose lifecycle calls each emit once on the matching stream. Back only emits onBack;
 * the subclass decides whether to finish.
 */
public class RxActivity extends Activity {

    /**
     * Each emits null as a bare Void signal.
     */
    protected final PublishSubject<Void> onResumed = PublishSubject.create();
    protected final PublishSubject<Void> onPaused = PublishSubject.create();
    protected final PublishSubject<Void> onStop = PublishSubject.create();
    protected final PublishSubject<Void> onDestroyed = PublishSubject.create();
    protected final PublishSubject<Void> onBack = PublishSubject.create();

    @Override
    protected void onResume() {
        super.onResume();
        onResumed.onNext(null);
    }

    @Override
    protected void onPause() {
        onPaused.onNext(null);
        super.onPause();
    }

    @Override
    protected void onStop() {
        onStop.onNext(null);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        onDestroyed.onNext(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the activity stays open unless a subscriber of
        // onBack finishes it.
        onBack.onNext(null);
    }
}
