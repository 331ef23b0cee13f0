/*
 * Checks listener bookkeeping on a Setting. Adding the same listener twice registers it once, set
 * notifies only when the value really changes, and a removed listener hears nothing. It flips the
 * shared BLOCK_POPUPS boolean relative to its current value, so the test holds whichever value it
 * starts from.
 */
package com.fennenex.browser.settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void aChangeReachesEachListenerOnceAndNoChangeReachesNone() {
        Setting<Boolean> setting = SettingsManager.getInstance().getSetting(SettingDefinition.BLOCK_POPUPS);
        boolean old = setting.get();
        List<String> heard = new ArrayList<>();
        Setting.OnSettingChangedListener<Boolean> listener = (s, from, to) -> heard.add(from + ">" + to);
        setting.addOnSettingChangedListener(listener);
        // Adding the same instance a second time must not double the notifications.
        setting.addOnSettingChangedListener(listener);

        setting.set(!old);
        // Setting the same value again is no change, so heard keeps its one entry.
        setting.set(!old);
        assertEquals(List.of(old + ">" + !old), heard);

        setting.removeOnSettingChangedListener(listener);
        // Restores the starting value; the size check shows the removed listener heard nothing.
        setting.set(old);
        assertEquals(1, heard.size());
    }
}
