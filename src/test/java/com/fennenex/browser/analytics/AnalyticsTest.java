/*
 * Checks that EVENT_HOMEPAGE_LAUNCHED builds a model from exactly one allowed value and throws
 * InvalidParameterException for no value, two values or a value it doesn't allow.
 */
package com.fennenex.browser.analytics;

import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;

import org.junit.Test;

import java.security.InvalidParameterException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class AnalyticsTest {

    @Test
    public void eventTakesExactlyItsValuesFromTheAllowedOnes() {
        AnalyticsModel model = Analytics.EVENT_HOMEPAGE_LAUNCHED.createEvent("YES");
        // The model's first key value is the one passed in.
        assertEquals("YES", model.getKeyValues().values().iterator().next());

        assertThrows(InvalidParameterException.class, () -> Analytics.EVENT_HOMEPAGE_LAUNCHED.createEvent());
        assertThrows(InvalidParameterException.class, () -> Analytics.EVENT_HOMEPAGE_LAUNCHED.createEvent("Yes", "No"));
        assertThrows(InvalidParameterException.class, () -> Analytics.EVENT_HOMEPAGE_LAUNCHED.createEvent("Maybe"));
    }
}
