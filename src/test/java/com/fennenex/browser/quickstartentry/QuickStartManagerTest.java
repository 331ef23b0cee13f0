/*
 * Checks the quick-start tile store. saveEntry refuses any URL or title that is already taken. The
 * stored list shows the preset tiles first, none deletable, then user tiles numbered on in the
 * order they were saved. The finally block removes the deletable entries through the manager, so
 * saved tiles do not stay in the shared singleton's database.
 */
package com.fennenex.browser.quickstartentry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuickStartManagerTest {

    @Test
    public void presetsComeFirstThenUserTilesInSaveOrderAndATakenUrlOrTitleIsRefused() {
        QuickStartManager manager = QuickStartManager.getInstance(RuntimeEnvironment.getApplication());
        try {
            assertTrue(manager.saveEntry("http://shop.example.org/", "Shop", null));
            assertTrue(manager.saveEntry("http://blog.example.org/", "Blog", null));
            // Refused for the URL alone, though the title Other is new.
            assertFalse(manager.saveEntry("http://shop.example.org/", "Other", null));
            // Refused for the title alone, though the URL is new.
            assertFalse(manager.saveEntry("http://other.example.org/", "Blog", null));
            // Mail is already a preset's title, so preset titles count as taken too.
            assertFalse(manager.saveEntry("http://other.example.org/", "Mail", null));

            List<String> entries = new ArrayList<>();
            for (QuickNav nav : manager.quickStartDbHelper.getAllEntries()) {
                // Each tile is reduced to order, title, static name and deletable flag, so one
                // list comparison covers all four.
                entries.add(nav.getDisplayOrder() + " " + nav.getEntryTitle() + " " + nav.getStaticName() + " " + nav.isDeleteable());
            }
            // The user tiles have no static name and take orders 4 and 5, right after the presets
            // at 0 to 3.
            assertEquals(Arrays.asList("0 News news false", "1 Example example false", "2 Mail mail false",
                    "3 Weather weather false", "4 Shop null true", "5 Blog null true"), entries);
        } finally {
            // Removes whatever deletable tiles the manager reports, even if an assertion above
            // failed.
            for (QuickNav nav : manager.getDeletableEntries(true)) manager.removeEntry(nav);
        }
    }
}
