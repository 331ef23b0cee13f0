package com.fennenex.browser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.fennenex.browser.ui.activity.BaseTabActivity;

import org.chromium.chrome.browser.tab.Tab;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the browser under Robolectric as a launcher tap would (or, with -Durl, as another app's
 * link would), then prints what the screen shows and saves it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        String url = System.getProperty("url");
        Intent intent = url == null || url.isEmpty()
                ? Host.launcher() : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Activity activity = Host.launch(intent);
        Host.print(Host.lay(activity), "");
        if (activity instanceof BaseTabActivity) {
            Tab tab = ((BaseTabActivity) activity).getTabModelSelector().getCurrentTab();
            System.out.println("tab: " + (tab == null ? "none" : tab.getUrl() + " \"" + tab.getTitle() + "\""));
        }
        Bitmap bitmap = Host.draw(activity);
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }
}
