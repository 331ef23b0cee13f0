/*
 * Walks voice search from the omnibar. Tapping the mic at the right end of the search view asks
 * for RECORD_AUDIO, and the grant is fed back through onRequestPermissionsResult. A recognition
 * result delivered to the latest SpeechRecognizer must then load as a search in the current tab.
 * The expected URL is built from the search endpoint and query-param settings, with the phrase
 * form-encoded between them. The DialogSpeech fragment must be gone afterwards. tapRightEnd sends
 * a down and up pair near the view's right edge.
 */
package com.fennenex.browser.speech;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;

import com.fennenex.browser.Host;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.ui.activity.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogSpeechTest {

    /** The mic asks for the microphone; once granted, what the user says is searched. */
    @Test
    public void theMicAsksForTheMicrophoneThenSearchesWhatIsSaid() throws Exception {
        BrowserActivity activity = (BrowserActivity) Host.launch(Host.launcher());
        View search = Host.find(Host.lay(activity), "omnibarSearchView");
        // Two taps are sent; the check below reads only the last permission request, whatever came
        // before it.
        tapRightEnd(search);
        tapRightEnd(search);
        Host.settle(activity);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(request.requestedPermissions));
        // The shadow grant makes later permission checks pass; the callback alone would not change
        // what the permission check reports.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The request code is echoed back, so the activity can match the result to its own
        // request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        Host.settle(activity);

        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("weather in paris")));
        // Results go to the most recently created recognizer, which the granted flow must have
        // started.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        Host.settle(activity);

        SettingsManager settings = SettingsManager.getInstance();
        // Spaces become + in the query, so "weather in paris" appears as weather+in+paris between
        // the endpoint and the query-param suffix.
        assertEquals(settings.readString(SettingDefinition.END_POINT_SEARCH) + "weather+in+paris"
                        + settings.readString(SettingDefinition.END_POINT_QUERY_PARAM),
                activity.getTabModelSelector().getCurrentTab().getUrl());
        // The speech dialog must be dismissed once the result has been searched.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DialogSpeech"));
    }

    /** A tap at the right end of the view, where its right drawable (the mic) is. */
    private static void tapRightEnd(View view) {
        long now = SystemClock.uptimeMillis();
        // 10 px in from the right edge, at half the height: on a view 300 px wide and 40 px tall
        // that is (290, 20).
        float x = view.getWidth() - 10, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event shares the down time and comes 50 ms later, so the view sees one short tap
        // at one point.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
