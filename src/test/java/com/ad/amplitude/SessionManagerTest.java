/*
 * Checks SessionManager's counters on a fresh Robolectric app. A new install reports a first
 * launch and zero sessions. Two starts give two sessions, both in total and for the day. Writing
 * an earlier day into its preferences restarts the day count while the total keeps growing.
 */
package com.ad.amplitude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ad.amplitude.Utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    /**
     * As a host calls it at its start.
     */
    private static void startSession(Context context) {
        if (SessionManager.isFirstLaunch(context)) {
            SessionManager.firstLaunch(context);
        }
        if (SessionManager.isFirstLaunchOfDay(context)) {
            SessionManager.firstLaunchOfDay(context);
        }
        SessionManager.onStartSession(context);
    }

    @Test
    public void countsSessionsAndRestartsTheDayCount() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(SessionManager.isFirstLaunch(context));
        assertEquals(0, SessionManager.getSessionNumber(context));

        startSession(context);
        startSession(context);
        assertFalse(SessionManager.isFirstLaunch(context));
        assertFalse(SessionManager.isFirstLaunchOfDay(context));
        // Both counts reach 2 because both starts fall on the same stored day.
        assertEquals(2, SessionManager.getSessionNumber(context));
        assertEquals(2, SessionManager.getSessionDayNumber(context));

        // The stored day is an earlier one: a new day starts its count again.
        context.getSharedPreferences("app_install_amplitude", Context.MODE_PRIVATE).edit()
                .putString("today_amplitude", "1|0|2000").commit();
        assertTrue(SessionManager.isFirstLaunchOfDay(context));
        startSession(context);
        assertEquals(3, SessionManager.getSessionNumber(context));
        // The total goes from 2 to 3 while the day count restarts at 1.
        assertEquals(1, SessionManager.getSessionDayNumber(context));
    }
}
