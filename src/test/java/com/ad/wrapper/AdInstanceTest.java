/*
 * Reads four settings through AdInstance's getters for a plain activity, whose project config
 * yields true, false, "top" and "right". It then points currentActivity at an activity without a
 * config and expects the fallbacks false, false, "bottom" and "center". Only currentActivity
 * changes between the two halves, so the getters must look up the config through it on every call.
 */
package com.ad.wrapper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdInstanceTest {

    @Test
    public void gettersReadTheProjectConfigAndFallBackWhenItCantBeRead() {
        AdInstance adInstance = AdInstance.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(true, adInstance.isDisableAutoInterstitial());
        assertEquals(false, adInstance.enableCross());
        assertEquals("top", adInstance.verticalBannerPosition());
        assertEquals("right", adInstance.horizontalBannerPosition());

        // The field is set directly rather than through a lifecycle call, which switches the
        // activity the getters read from.
        adInstance.currentActivity = Robolectric.buildActivity(InterstitialTest.NoConfigActivity.class).setup().get();
        assertEquals(false, adInstance.isDisableAutoInterstitial());
        assertEquals(false, adInstance.enableCross());
        assertEquals("bottom", adInstance.verticalBannerPosition());
        assertEquals("center", adInstance.horizontalBannerPosition());
    }
}
