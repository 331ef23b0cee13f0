/*
 * Handles web contents callbacks for one tab, resolving its model and tab creator through the
 * tab's selector by incognito state. Window opening is a two-step handshake. webContentsCreated
 * records the new WebContents and its target URL in mWebContentsUrlMapping and notifies the tab
 * observers. A later addNewContents takes that record and turns it into a foreground tab whose
 * parent is this tab. The delegate also selects its tab on activation, stops loading on Escape,
 * forwards media keys to the audio service and closes the tab through the selector.
 */
package com.fennenex.browser.tab.delegates;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.util.Pair;
import android.view.KeyEvent;

import com.fennenex.browser.tab.NtentTabModelSelector;

import org.chromium.base.ObserverList;
import org.chromium.chrome.browser.ChromeApplication;
import org.chromium.chrome.browser.document.DocumentWebContentsDelegate;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tab.TabObserver;
import org.chromium.chrome.browser.tab.TabWebContentsDelegateAndroid;
import org.chromium.chrome.browser.tabmodel.TabCreatorManager;
import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.browser.tabmodel.TabModelSelector;
import org.chromium.chrome.browser.tabmodel.TabModelUtils;
import org.chromium.content_public.browser.WebContents;

public class NtentTabWebContentsDelegateAndroid extends TabWebContentsDelegateAndroid {

    private Tab mTab;
    private TabModelSelector tabModelSelector;
    /**
     * Holds the pending (new WebContents, target URL) pair. webContentsCreated sets it and
     * addNewContents clears it, so it is null between popups and only one can be pending at a
     * time.
     */
    private Pair<WebContents, String> mWebContentsUrlMapping;

    public NtentTabWebContentsDelegateAndroid(Tab tab, TabModelSelector tabModelSelector) {
        super(tab);
        mTab = tab;
        this.tabModelSelector = tabModelSelector;
    }

    @Override
    public void activateContents() {
        // A tab that is not yet initialized is left alone: nothing is selected and nothing is
        // brought forward.
        if (!mTab.isInitialized()) return;

        TabModel model = getTabModel();
        int index = model.indexOf(mTab);

        // indexOf gives -1 when the tab is not in the model for its incognito state, so there is
        // nothing to select.
        if (index == -1) return;

        // Selects the tab before bringing the activity forward, so the activity shows this tab
        // when it appears.
        TabModelUtils.setIndex(model, index);
        bringActivityToForeground();
    }

    @Override
    public boolean addNewContents(WebContents sourceWebContents, WebContents webContents,
                                  int disposition, Rect initialPosition, boolean userGesture) {
        // The new WebContents must be the one recorded in webContentsCreated.
        assert mWebContentsUrlMapping.first == webContents;
        TabCreatorManager.TabCreator tabCreator = getTabCreator();
        assert tabCreator != null;

        String url = mWebContentsUrlMapping.second;
        // The mapping is cleared before the closing check, so the assertion in the next
        // webContentsCreated still holds even when this popup is dropped.
        mWebContentsUrlMapping = null;
        boolean created = false;

        // When the opener tab is closing, no tab is created and false is returned.
        if (mTab.isClosing()) return created;

        // The opener's id is passed as the parent id, and the new tab is opened in the foreground
        // with the recorded target URL.
        created = tabCreator.createTabWithWebContents(mTab, webContents, mTab.getId(),
                TabModel.TabLaunchType.FROM_LONGPRESS_FOREGROUND, url);

        // Asynchronous tab creation counts as success.
        created = tabCreator.createsTabsAsynchronously() || created;

        if (created && disposition == 5) {
            ((ChromeApplication) mTab.getApplicationContext()).getPolicyAuditor();
            mTab.getApplicationContext();
        }
        return created;
    }

    @Override
    protected TabModel getTabModel() {
        // Picks the incognito or regular model to match this tab; activateContents and the base
        // class read the model through this method.
        return tabModelSelector.getModel(mTab.isIncognito());
    }

    @Override
    public void handleKeyboardEvent(KeyEvent event) {
        // Only an Escape key-down with no modifiers stops the page. An Escape key-up or an Escape
        // with a modifier goes to handleMediaKey, which ignores it.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE
                && event.hasNoModifiers()) {
            WebContents webContents = mTab.getWebContents();
            if (webContents != null) {
                webContents.stop();
            }
        } else {
            handleMediaKey(event);
        }
    }

    @Override
    public boolean shouldResumeRequestsForCreatedWindow() {
        TabCreatorManager.TabCreator tabCreator = getTabCreator();
        assert tabCreator != null;
        // Requests in the new window resume at once only with a synchronous creator; an
        // asynchronous creator makes this return false.
        return !tabCreator.createsTabsAsynchronously();
    }

    @Override
    public void showRepostFormWarningDialog() {
        // The form repost warning only resets the tab's swipe refresh handler; no dialog is shown
        // here.
        mTab.resetSwipeRefreshHandler();
    }

    @Override
    public boolean takeFocus(boolean reverse) {
        // Always declines to move focus out of the web contents, in either direction.
        return false;
    }

    @Override
    public void webContentsCreated(WebContents sourceWebContents, long openerRenderFrameId,
                                   String frameName, String targetUrl, WebContents newWebContents) {
        // Every tab observer hears about the new WebContents before the mapping is recorded.
        ObserverList.RewindableIterator<TabObserver> observers = mTab.getTabObservers();
        while (observers.hasNext()) {
            observers.next().webContentsCreated(mTab, sourceWebContents, openerRenderFrameId, frameName,
                    targetUrl, newWebContents);
        }

        assert mWebContentsUrlMapping == null;
        mWebContentsUrlMapping = Pair.create(newWebContents, targetUrl);

        // Asynchronously created tabs get the new WebContents attached to the document delegate.
        TabCreatorManager.TabCreator tabCreator = getTabCreator();
        // A null creator is tolerated here, unlike the assertions in addNewContents; the document
        // delegate is attached only for asynchronous creators.
        if (tabCreator != null && tabCreator.createsTabsAsynchronously()) {
            DocumentWebContentsDelegate.getInstance().attachDelegate(newWebContents);
        }
    }

    @Override
    public void closeContents() {
        tabModelSelector.closeTab(mTab);
    }

    private TabCreatorManager.TabCreator getTabCreator() {
        // The cast requires the selector to be an NtentTabModelSelector; any other selector type
        // throws ClassCastException.
        return ((NtentTabModelSelector) tabModelSelector).getTabCreator(mTab.isIncognito());
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleMediaKey(KeyEvent event) {
        // Below KitKat every key is ignored. From KitKat on, the listed media keys go to the
        // system AudioManager and all other keys are dropped.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_STOP:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_RECORD:
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                case KeyEvent.KEYCODE_MEDIA_CLOSE:
                case KeyEvent.KEYCODE_MEDIA_EJECT:
                case KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK:
                case KeyEvent.KEYCODE_MUTE:
                    AudioManager audioManager =
                            (AudioManager) mTab.getApplicationContext().getSystemService(
                                    Context.AUDIO_SERVICE);
                    audioManager.dispatchMediaKeyEvent(event);
                    break;
                default:
                    break;
            }
        }
    }
}
