/*
 * Checks that Injector.inject fills fields marked @InjectView by looking up views by the id name
 * in the annotation, covering a subclass's own fields and the ones it inherits. Screen calls
 * inject in onCreate after setting the about layout. SubScreen therefore gets both kinds of field
 * filled from that one call. A name that resolves to no view leaves its field null instead of
 * failing.
 */
package com.fennenex.browser.inject;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class InjectorTest {

    /**
     * Public and static so Robolectric can create it as an activity.
     */
    public static class Screen extends Activity {
        @InjectView("titleName")
        TextView title;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.ntent_activity_about);
            // Runs after setContentView, since findViewById only finds views that are already in
            // the hierarchy.
            Injector.inject(this);
        }
    }

    public static class SubScreen extends Screen {
        @InjectView("titleCaretIcon")
        ImageView caret;
        @InjectView("settingsContainer")
        TextView absent;
    }

    @Test
    public void fillsTheFieldsASubclassInheritsAndItsOwn() {
        SubScreen screen = Robolectric.buildActivity(SubScreen.class).create().get();
        assertSame(screen.findViewById(R.id.titleName), screen.title);
        assertSame(screen.findViewById(R.id.titleCaretIcon), screen.caret);
        // The test expects no exception here, only a null field for a name that matches no view in
        // the layout.
        assertNull(screen.absent);
    }
}
