/*
 * Checks two static helpers of PartnerPromo: the request built for an activity names the default
 * locale's language, and the weighted pick over an ads array returns the ad that a given draw
 * lands on once the ads before it are passed.
 */
package com.ad.crosspromo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.Locale;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.subjects.BehaviorSubject;

@RunWith(RobolectricTestRunner.class)
public class PartnerPromoTest {

    @Test
    public void syncRequestNamesTheTwoLetterLanguage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The default locale is shared by the whole process, so it is saved here and restored in
        // finally, keeping the Spanish locale from leaking into tests that run later.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("es", "ES"));
            // Locale reports the language as lower-case "es", so the expected "ES" means the
            // request carries the two-letter code upper-cased.
            assertEquals("ES", PartnerPromo.buildRequest(activity).getString("language"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void weightedPickWalksPastAdsBelowTheRemainder() throws Exception {
        JSONArray ads = new JSONArray("[{\"priority\":2,\"id\":\"a\"},{\"priority\":3,\"id\":\"b\"},{\"priority\":5,\"id\":\"c\"}]");
        // With priorities 2, 3 and 5 and a draw of 2.5, "b" is expected: a's priority of 2 lies
        // below 2.5, so a is passed, and a and b together reach 5, which covers the draw before c
        // is reached.
        assertEquals("b", PartnerPromo.pickRandomAd(ads, BehaviorSubject.create(2.5)).toBlocking().single().getString("id"));
    }
}
