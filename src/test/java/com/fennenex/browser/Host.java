package com.fennenex.browser;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fennenex.browser.search.history.HistoryManager;
import com.fennenex.browser.server.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as Android would do it: starts what an intent resolves to, follows the
 * activities it starts, lets posted work and background answers run, and finds views by id name.
 */
public final class Host {

    /** The controls a first run's user taps to go on: accept the terms, page through onboarding. */
    private static final String[] GO_ON = {"termsAcceptButton", "onboardingPageButton"};

    /** Each activity launched, with the application of the test that launched it. */
    private static final Map<Activity, Application> LAUNCHED = new LinkedHashMap<>();

    private Host() {}

    public static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * Starts the activity the intent resolves to and follows each activity it starts in turn,
     * tapping through the first run's terms and onboarding; returns the last one.
     */
    public static Activity launch(Intent intent) throws Exception {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        closeEarlierTests(app);
        intent.setPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            Class<? extends Activity> type =
                    Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            System.out.println("start: " + type.getSimpleName() + " " + intent);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            LAUNCHED.put(activity, app);
            settle(activity);
            intent = shadowOf(app).getNextStartedActivity();
            for (int taps = 0; intent == null && taps < 10; taps++) {
                View next = find(lay(activity), GO_ON);
                if (next == null) break;
                System.out.println("tap: " + name(next));
                next.performClick();
                settle(activity);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        return activity;
    }

    /** Lets posted work and background threads' answers run, drawing the screen in between. */
    public static void settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (!activity.isFinishing()) draw(activity);
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The user leaves the activity for good: it pauses, stops and is destroyed, which also takes
     * its receivers off the bus shared by the tests of one JVM.
     */
    public static void close(Activity activity) {
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(activity);
        host.callActivityOnStop(activity);
        host.callActivityOnDestroy(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Visits leave history and most-visited sites in the stores, which outlive a test: they go. */
    public static void forgetVisits() {
        HistoryManager history = HistoryManager.getInstance(RuntimeEnvironment.getApplication());
        history.deleteAllSearchHistory();
        history.deleteAllQuickNav();
    }

    /**
     * Activities that earlier tests left open would still hear the bus, which is one for the JVM:
     * they leave as the user would before a new test's first launch.
     */
    private static void closeEarlierTests(Application app) {
        for (Iterator<Map.Entry<Activity, Application>> it = LAUNCHED.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Activity, Application> launched = it.next();
            if (launched.getValue() == app) continue;
            if (!launched.getKey().isDestroyed()) close(launched.getKey());
            it.remove();
        }
    }

    /** Fires the alarms due by now and runs the services they start, as Android would. */
    public static void fireDueAlarms(Activity activity) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) alarms.fireAlarm(alarm);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
        settle(activity);
    }

    public static View lay(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return root;
    }

    /** Lays the screen out and draws it, which also moves on its scrolls and animations. */
    public static Bitmap draw(Activity activity) {
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        lay(activity).draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The first view on screen whose id has one of the names, or null. */
    public static View find(View view, String... names) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return null;
        for (String name : names) if (name.equals(name(view))) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), names);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static String name(View view) {
        if (view.getId() == View.NO_ID) return "";
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }

    /** Prints each visible view: id name, class and text. */
    public static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() == View.NO_ID ? "" : "#" + name(view) + " ";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + id + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    /** Types the text into the search field on screen and presses the keyboard's action key. */
    public static void type(Activity activity, String text) throws InterruptedException {
        TextView search = (TextView) find(lay(activity), "omnibarSearchView");
        search.requestFocus();
        search.setText(text);
        search.onEditorAction(search.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        settle(activity);
    }
}
