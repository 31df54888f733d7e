package com.ssd.utils.info;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Stand-in for the maker's device info utility (outside code): screen width, tablet and
 * orientation from the context's resources.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A tablet has a smallest screen width of at least 600 dp.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * One of Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE.
     */
    public static int getOrientation(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.orientation;
    }
}
