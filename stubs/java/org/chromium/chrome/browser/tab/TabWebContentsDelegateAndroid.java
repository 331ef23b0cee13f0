package org.chromium.chrome.browser.tab;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;

import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.content_public.browser.WebContents;

// Stand-in for Chromium's TabWebContentsDelegateAndroid (stubs/): what a page asks of its tab
// (new windows, focus, closing). The answers are the embedder's.
public abstract class TabWebContentsDelegateAndroid {
    private final Tab mTab;

    public TabWebContentsDelegateAndroid(Tab tab) {
        mTab = tab;
    }

    public abstract void activateContents();

    public abstract boolean addNewContents(WebContents sourceWebContents, WebContents webContents,
            int disposition, Rect initialPosition, boolean userGesture);

    protected abstract TabModel getTabModel();

    public abstract void handleKeyboardEvent(KeyEvent event);

    public abstract boolean shouldResumeRequestsForCreatedWindow();

    public abstract void showRepostFormWarningDialog();

    public abstract boolean takeFocus(boolean reverse);

    public abstract void webContentsCreated(WebContents sourceWebContents, long openerRenderFrameId,
            String frameName, String targetUrl, WebContents newWebContents);

    public abstract void closeContents();

    /** Brings the tab's activity back to the front of its task. */
    protected void bringActivityToForeground() {
        Activity activity = mTab.getWindowAndroid().getActivity().get();
        if (activity == null) return;
        Intent intent = new Intent(activity, activity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }
}
