package com.fennenex.browser;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.browser.ui.activity.BaseTabActivity;

import org.chromium.chrome.browser.tab.Tab;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the browser under Robolectric: a launcher tap (or, with -Durl, another
 * app's link), the activities it starts followed in turn, then what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = System.getProperty("url");
        Intent intent = url == null || url.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            Class<? extends Activity> type =
                    Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            System.out.println("start: " + type.getSimpleName() + " " + intent);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            settle(activity);
            intent = shadowOf(app).getNextStartedActivity();
            // First run: the user accepts the terms and pages through the onboarding.
            for (int taps = 0; intent == null && taps < 10; taps++) {
                View next = find(lay(activity), GO_ON);
                if (next == null) break;
                System.out.println("tap: " + name(next));
                next.performClick();
                settle(activity);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        View root = lay(activity);
        print(root, "");
        if (activity instanceof BaseTabActivity) {
            Tab tab = ((BaseTabActivity) activity).getTabModelSelector().getCurrentTab();
            System.out.println("tab: " + (tab == null ? "none" : tab.getUrl() + " \"" + tab.getTitle() + "\""));
        }
        Bitmap bitmap = draw(activity);
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }

    private static final String[] GO_ON = {"termsAcceptButton", "onboardingPageButton"};

    private static View lay(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return root;
    }

    /** Lays the screen out and draws it, which also moves on its scrolls and animations. */
    private static Bitmap draw(Activity activity) {
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        lay(activity).draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The first view on screen whose id is one of the names. */
    private static View find(View view, String[] names) {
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

    private static String name(View view) {
        if (view.getId() == View.NO_ID) return "";
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }

    /** Lets the posted work and the background threads' answers run. */
    private static void settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (!activity.isFinishing()) draw(activity);
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() == View.NO_ID ? "" : "#" + name(view) + " ";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + id + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
