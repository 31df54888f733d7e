/*
 * Keeps launch and session bookkeeping in one private preferences file: a first-launch flag, a key
 * for the last day seen, a lifetime session count and a per-day session count. Callers test
 * isFirstLaunch or isFirstLaunchOfDay and then record the result with firstLaunch or
 * firstLaunchOfDay, while onStartSession raises both counters. The getters read the file, not the
 * static fields. On a new day, calling firstLaunchOfDay before onStartSession gives a day count of
 * 1 for that session.
 */
package com.ad.amplitude.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ssd.utils.Logger;

import java.util.Calendar;
import java.util.Date;

public class SessionManager {

    private static final String TAG        = "SSDLOG-sm-amplitude";
    private static final String APP_INSTALL_PREF = "app_install_amplitude";
    private static final String FIRST_LAUNCH_KEY = "first_launch_amplitude";
    private static final String SESSION_NUMBER = "session_number_amplitude";
    private static final String SESSION_DAY_NUMBER = "session_day_number_amplitude";
    private static final String TODAY = "today_amplitude";

    /**
     * Hold the values last read or written here, but nothing reads them except the log lines.
     */
    private static volatile int  sessionDayNumber = 0;
    private static volatile int sessionNumber = 0;


    public static void onStartSession(Context context) {
        incSessionNumbers(context);
    }

    public static void onStopSession() {
    }

    public static boolean isFirstLaunch(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_INSTALL_PREF,Context.MODE_PRIVATE);
        // The key is absent until firstLaunch stores false, so every call before that returns
        // true.
        boolean isFirstLaunch =  sharedPreferences.getBoolean(FIRST_LAUNCH_KEY,true);


        Logger.d(TAG,"first launch = " + isFirstLaunch);
        return  isFirstLaunch;
    }


    public static void firstLaunch(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_INSTALL_PREF,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(FIRST_LAUNCH_KEY,false);
        // commit writes synchronously, so a later isFirstLaunch in the same process already sees
        // false.
        editor.commit();

        Logger.d(TAG,"first launch rewrite = false");
    }

    public static boolean isFirstLaunchOfDay(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_INSTALL_PREF,Context.MODE_PRIVATE);
        String today = sharedPreferences.getString(TODAY,"");

        // Any stored key from an earlier day, or none at all, differs from today's key, so the
        // result is true until firstLaunchOfDay stores today's key.
        boolean isFirstLaunchOfDay = !today.equals(getCurDayMonthYear());



        Logger.d(TAG,"first launch day = " + isFirstLaunchOfDay);
        return isFirstLaunchOfDay;
    }

    public static void firstLaunchOfDay(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_INSTALL_PREF,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Resets both the in-memory and the stored day count, so the next incSessionNumbers call
        // on this day starts again at 1.
        sessionDayNumber = 0;

        editor.putString(TODAY,getCurDayMonthYear());
        editor.putInt(SESSION_DAY_NUMBER,sessionDayNumber);
        editor.commit();


        Logger.d(TAG,"change sessionDayNumber = " + sessionDayNumber);
    }



    // Day|month|year key of the current date; month is zero-based.
    private static String getCurDayMonthYear() {
        Date t = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(t);
        final int day = cal.get(Calendar.DAY_OF_MONTH);
        final int month = cal.get(Calendar.MONTH);
        final int year  = cal.get(Calendar.YEAR);
        // The third of May gives "3|4|" followed by the year, because the month is zero-based.
        return String.format("%s|%s|%s", day, month, year);

    }

    public static int getSessionNumber(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_INSTALL_PREF,Context.MODE_PRIVATE);
        // Returns 0 before the first incSessionNumbers call.
        int numSession =  sharedPreferences.getInt(SESSION_NUMBER,0);

        Logger.d(TAG,"get sessionNumber = " + numSession);

        return numSession;
    }

    public static int getSessionDayNumber(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_INSTALL_PREF,Context.MODE_PRIVATE);
        int numSessionDay =  sharedPreferences.getInt(SESSION_DAY_NUMBER,0);

        Logger.d(TAG,"get sessionDayNumber = " + numSessionDay);

        return numSessionDay;
    }


    public static void incSessionNumbers(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_INSTALL_PREF,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

         // Both values are reloaded from the file before incrementing, so the counts carry over
         // across process restarts.
         sessionNumber = sharedPreferences.getInt(SESSION_NUMBER,0);
         sessionDayNumber = sharedPreferences.getInt(SESSION_DAY_NUMBER,0);

        // Pre-increment stores the raised value, so a stored 0 becomes 1 and the first session is
        // numbered 1.
        editor.putInt(SESSION_NUMBER,++sessionNumber);
        editor.putInt(SESSION_DAY_NUMBER,++sessionDayNumber);
        editor.commit();

        Logger.d(TAG,"inc, sessionNumber = " + sessionNumber);
        Logger.d(TAG,"inc, sessionDayNumber = " + sessionDayNumber);
    }
}
