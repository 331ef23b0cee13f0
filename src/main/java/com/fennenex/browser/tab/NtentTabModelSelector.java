/*
 * Owns the regular and incognito tab models of one window, decides which tab is visible, and turns
 * tab events into thumbnail work and bus events. The persistent store is made at construction, but
 * the tab creators, models and observers exist only after onNativeLibraryReady, so
 * setFullscreenManager, openNewTab and the thumbnail methods depend on that call having run.
 * Thumbnails flow in stages: cacheTabBitmap asks the content manager to cache a tab,
 * StoreThumbnailCacheRunnable polls until the cache is full, and fetchThumbnailForTab requests a
 * decompressed bitmap that lands in TabThumbnailStore. saveTabs and loadTabs pass through to the
 * persistent store.
 */
package com.fennenex.browser.tab;

import android.content.Context;
import android.graphics.Bitmap;

import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.TabCreatedEvent;
import com.fennenex.browser.bus.event.TabDestroyedEvent;
import com.fennenex.browser.bus.event.TabSelectedEvent;
import com.fennenex.browser.utils.NtentThreadPool;

import org.chromium.base.metrics.RecordHistogram;
import org.chromium.chrome.browser.compositor.layouts.OverviewModeBehavior;
import org.chromium.chrome.browser.compositor.layouts.content.TabContentManager;
import org.chromium.chrome.browser.fullscreen.FullscreenManager;
import org.chromium.chrome.browser.ntp.NativePageFactory;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tab.TabObserver;
import org.chromium.chrome.browser.tabmodel.EmptyTabModelSelectorObserver;
import org.chromium.chrome.browser.tabmodel.TabCreatorManager;
import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.browser.tabmodel.TabModelDelegate;
import org.chromium.chrome.browser.tabmodel.TabModelImpl;
import org.chromium.chrome.browser.tabmodel.TabModelOrderController;
import org.chromium.chrome.browser.tabmodel.TabModelSelector;
import org.chromium.chrome.browser.tabmodel.TabModelSelectorBase;
import org.chromium.chrome.browser.tabmodel.TabModelSelectorTabObserver;
import org.chromium.chrome.browser.tabmodel.TabModelUtils;
import org.chromium.chrome.browser.tabmodel.TabPersistentStore;
import org.chromium.chrome.browser.tabmodel.TabPersistentStore.TabPersistentStoreObserver;
import org.chromium.chrome.browser.tabmodel.TabbedModeTabPersistencePolicy;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.ui.base.WindowAndroid;

public class NtentTabModelSelector extends TabModelSelectorBase
    implements TabModelDelegate {

  /**
   * Delay passed to NtentThreadPool.postDelayed between checks for a fully cached thumbnail.
   */
  private static final long THUMBNAIL_CHECK_TIMEOUT = 150;

  /**
   * The tab last passed to requestToShowTab and made visible there; null when no tab is showing or
   * the previous one was just hidden.
   */
  private Tab visibleTab;

  private NtentTabCreator mRegularTabCreator;
  private NtentTabCreator mIncognitoTabCreator;
  private FullscreenManager fullscreenManager;
  private boolean isInitialized = false;
  TabContentManager tabContentManager;
  private Context context;
  private WindowAndroid windowAndroid;
  private TabModelSelector.CloseAllTabsDelegate closeAllTabsDelegate;
  private TabPersistentStore tabSaver;
  private TabCreatorManager tabCreatorManager;
  private final TabModelOrderController mOrderController;
  private TabContentManager.ThumbnailChangeListener thumbnailChangeListener;
  TabObserver tabModelObserver;
  private OverviewModeBehavior mOverviewModeBehavior;

  public NtentTabModelSelector(Context activityContext, WindowAndroid activityWindow,
      TabCreatorManager tabCreatorManager) {
    this.context = activityContext;
    this.windowAndroid = activityWindow;
    // Of the store's callbacks, onStateLoaded marks tab state initialized and onInitialized
    // records a histogram; the rest do nothing.
    this.tabSaver = new TabPersistentStore(
        new TabbedModeTabPersistencePolicy(context, 0), this, context,
        tabCreatorManager,
        new TabPersistentStoreObserver() {
          @Override
          public void onStateMerged() { }

          @Override
          public void onStateLoaded(Context context) {
            markTabStateInitialized();
          }

          @Override
          public void onDetailsRead(int index, int id, String url, boolean isStandardActiveIndex,
              boolean isIncognitoSelected) {
          }

          @Override
          public void onInitialized(int selectedIndex) {
            RecordHistogram.recordCountHistogram("Tabs.CountAtStartup", selectedIndex);
          }

          @Override
          public void onMetadataSavedAsynchronously() { }
        }, false);
    this.mOrderController = new TabModelOrderController(this);
  }

  public void setFullscreenManager(FullscreenManager manager) {
    this.fullscreenManager = manager;
    // Needs onNativeLibraryReady to have run, as both creators are dereferenced. Tabs already in
    // any model get the new manager too, and tabs made later get it from the creators.
    mRegularTabCreator.setFullscreenManager(this.fullscreenManager);
    mIncognitoTabCreator.setFullscreenManager(this.fullscreenManager);
    for (TabModel model : getModels()) {
      for (int i = 0; i < model.getCount(); i++) {
        Tab tab = model.getTabAt(i);
        tab.setFullscreenManager(this.fullscreenManager);
      }
    }
  }

  public void onNativeLibraryReady(final TabContentManager tContentManager) {
    tabContentManager = tContentManager;
    // If a listener was registered by an earlier call, it is removed from the given manager before
    // a new one is added.
    if (thumbnailChangeListener != null) {
      tabContentManager.removeThumbnailChangeListener(thumbnailChangeListener);
    }
    thumbnailChangeListener = createThumbnailListener();
    tabContentManager.addThumbnailChangeListener(thumbnailChangeListener);
    // Both models get both creators and share one order controller, content manager and persistent
    // store. Each creator is then bound to the model of its own mode, which must happen before any
    // tab is created through it.
    mRegularTabCreator = new NtentTabCreator(context, windowAndroid, tabContentManager, false, this, tabSaver, mOrderController);
    mIncognitoTabCreator = new NtentTabCreator(context, windowAndroid, tabContentManager, true, this, tabSaver, mOrderController);
    TabModel tabModel = new NtentTabModel(false, mRegularTabCreator, mIncognitoTabCreator, mOrderController, tabContentManager, tabSaver, this, false);
    TabModel incognitoTabModel = new NtentTabModel(true, mRegularTabCreator, mIncognitoTabCreator, mOrderController, tabContentManager, tabSaver, this, false);
    tabSaver.setTabContentManager(tabContentManager);
    mRegularTabCreator.setTabModel(tabModel);
    mIncognitoTabCreator.setTabModel(incognitoTabModel);
    // Starts with whichever mode is selected at this moment.
    initialize(isIncognitoSelected(), tabModel, incognitoTabModel);
    addObserver(new EmptyTabModelSelectorObserver() {
      @Override
      public void onNewTabCreated(Tab tab) {
        // The thumbnail is invalidated only when the new tab belongs to the current model; every
        // new tab still gets the observer and a bus event.
        if (TabModelUtils.getTabById(getCurrentModel(), tab.getId()) != null) {
          tabContentManager.invalidateIfChanged(tab.getId(), tab.getUrl());
        }
        tab.addObserver(tabModelObserver);
        OttoBus.getInstance().post(new TabCreatedEvent());
      }
    });
    // Set only after the models and the new-tab observer are in place.
    isInitialized = true;
    // Registers itself with this selector on construction.
    new TabModelSelectorTabObserver(this) {
      @Override
      public void onUrlUpdated(Tab tab) {
        // Same rule as for new tabs: only tabs of the current model have their thumbnail
        // invalidated when the URL changes.
        if (getModelForTabId(tab.getId()) == getCurrentModel()) {
          tContentManager.invalidateIfChanged(tab.getId(), tab.getUrl());
        }
      }

      @Override
      public void onPageLoadStarted(Tab tab, String url) {
        String tabUrl = tab.getUrl();
        // When the tab's current URL is a native page, its thumbnail is invalidated against the
        // starting url. Otherwise the stored thumbnail is dropped, and onPageLoadFinished caches a
        // new one.
        if (NativePageFactory.isNativePageUrl(tabUrl, tab.isIncognito())) {
          tContentManager.invalidateIfChanged(tab.getId(), url);
        } else {
          tContentManager.removeTabThumbnail(tab.getId());
        }
      }

      @Override
      public void onPageLoadFinished(Tab tab) {
        cacheTabBitmap(tab);
      }

      @Override
      public void onPageLoadFailed(Tab tab, int errorCode) { }

      @Override
      public void onCrash(Tab tab, boolean sadTabShown) {
        // The thumbnail is dropped only when the sad tab is shown.
        if (sadTabShown) {
          tContentManager.removeTabThumbnail(tab.getId());
        }
      }

      @Override
      public void onDestroyed(Tab tab) {
        super.onDestroyed(tab);
        // The event carries the total tab count at this point, and the tab's bitmap is removed
        // from TabThumbnailStore.
        OttoBus.getInstance().post(new TabDestroyedEvent(getTotalTabCount()));
        TabThumbnailStore.removeThumbnail(tab.getId());
      }

      @Override
      public void onShown(final Tab tab) {
        super.onShown(tab);
        OttoBus.getInstance().post(new TabSelectedEvent(tab));
      }
    };
  }

  // Listens to thumbnail ready callbacks.
  private TabContentManager.ThumbnailChangeListener createThumbnailListener() {
    return new TabContentManager.ThumbnailChangeListener() {
      @Override
      public void onThumbnailChange(int tabId) {
        // Once the full thumbnail is cached, request its bitmap.
        if (tabContentManager.hasFullCachedThumbnail(tabId)) {
          fetchThumbnailForTab(tabId);
        }
      }
    };
  }

  /**
   * Reaches into the content manager's native handle and pending-request map directly; nothing is
   * requested when the handle is 0. The callback stores only non-null bitmaps in
   * TabThumbnailStore.
   */
  final void fetchThumbnailForTab(final int tabId) {
    TabContentManager contentManager = tabContentManager;
    TabContentManager.DecompressThumbnailCallback callback = new TabContentManager.DecompressThumbnailCallback() {
      @Override
      public void onFinishGetBitmap(Bitmap bitmap) {
        if (bitmap != null) {
          TabThumbnailStore.storeThumbnail(tabId, bitmap);
        }
      }
    };
    // Request a decompressed thumbnail unless one is already pending for this tab.
    if (contentManager.mNativeTabContentManager != 0L
        && contentManager.mDecompressRequests.get(tabId) == null) {
      contentManager.mDecompressRequests.put(tabId, callback);
      contentManager.nativeGetDecompressedThumbnail(contentManager.mNativeTabContentManager, tabId);
    }
  }

  public TabCreatorManager.TabCreator getTabCreator(boolean incognito) {
    // Returns null for either mode until onNativeLibraryReady has built the creators.
    return incognito ? mIncognitoTabCreator : mRegularTabCreator;
  }

  @Override
  public Tab openNewTab(LoadUrlParams loadUrlParams, TabModel.TabLaunchType type, Tab parent,
                        boolean incognito) {
    // Delegates to the creator for the requested mode, whatever model is current.
    return getTabCreator(incognito).createNewTab(loadUrlParams, type, parent);
  }

  @Override
  public void requestToShowTab(Tab tab, int type) {
    // Tabs opened from an external app skip caching the outgoing tab's thumbnail when newly selected.
    boolean deferredReload = tab != null && tab.getLaunchType() == TabModel.TabLaunchType.FROM_EXTERNAL_APP;
    // Record the switch latency when switching to a different non-native tab.
    if (visibleTab != tab && tab != null && !tab.isNativePage()) {
      TabModelImpl.startTabSwitchLatencyTiming(type);
    }

    // If a different tab is currently visible, hide it.
    if (visibleTab != null && visibleTab != tab && !visibleTab.needsReload()) {
      if (visibleTab.isInitialized()) {
        // Example: tab A is visible and tab B, opened from an external app, is shown FROM_NEW. A
        // is hidden and queued for saving, but its thumbnail is not cached. With any other type,
        // or with B not from an external app, A's bitmap is cached unless A is closing.
        if (!visibleTab.isClosing() && (!deferredReload || type != TabModel.TabSelectionType.FROM_NEW))
          cacheTabBitmap(visibleTab);
        visibleTab.hide();
        tabSaver.addTabToSaveQueue(visibleTab);
      }
      // Cleared so that the showing branch below treats the requested tab as new.
      visibleTab = null;
    }

    // There are no tabs to show.
    if (tab == null) {
      notifyChanged();
    } else if (visibleTab == tab && !visibleTab.isHidden()) {
      // The tab is already showing. Just ensure that the tab is loaded.
      tab.loadIfNeeded();
    } else {
      tab.setFullscreenManager(fullscreenManager);
      visibleTab = tab;
      // On FROM_EXIT the tab becomes visibleTab and gets the fullscreen manager but is not shown.
      if (type != TabModel.TabSelectionType.FROM_EXIT) {
        tab.show(type);
      }
    }
  }

  @Override
  public void setCloseAllTabsDelegate(TabModelSelector.CloseAllTabsDelegate delegate) {
    closeAllTabsDelegate = delegate;
  }

  @Override
  public boolean closeAllTabsRequest(boolean incognito) {
    // With no delegate set, the request is refused and false is returned.
    if (closeAllTabsDelegate != null) return closeAllTabsDelegate.closeAllTabsRequest(incognito);
    return false;
  }

  public void setOverviewModeBehavior(OverviewModeBehavior overviewModeBehavior) {
    assert overviewModeBehavior != null;
    mOverviewModeBehavior = overviewModeBehavior;
  }

  @Override
  public boolean isInOverviewMode() {
    return mOverviewModeBehavior != null && mOverviewModeBehavior.overviewVisible();
  }

  @Override
  public boolean isSessionRestoreInProgress() {
    return false;
  }

  @Override
  public void destroy() {
    // The listener is removed and the flag cleared before the store and the base selector are torn
    // down.
    if (thumbnailChangeListener != null) {
      tabContentManager.removeThumbnailChangeListener(thumbnailChangeListener);
      thumbnailChangeListener = null;
    }
    isInitialized = false;
    tabSaver.destroy();
    super.destroy();
  }

  public int getRestoredTabCount() {
    return tabSaver.getRestoredTabCount();
  }

  public boolean isInitialized() {
    return isInitialized;
  }


  /**
   * Requires the content manager from onNativeLibraryReady. The first check for a full thumbnail
   * runs one delay after caching is requested, and further checks follow as the runnable reposts
   * itself.
   */
  final void cacheTabBitmap(Tab tab) {
    if (tab != null) {
      tabContentManager.cacheTabThumbnail(tab);
      NtentThreadPool.postDelayed(new StoreThumbnailCacheRunnable(tab.getId()), THUMBNAIL_CHECK_TIMEOUT);
    }
  }

  public int loadTabs(boolean asynchronous) {
    // Loads synchronously when asynchronous is false, by passing its negation. Tabs are then
    // restored, and selection is requested only when at least one tab was restored; a count of 0
    // restores with selectIfNeeded false.
    tabSaver.loadState(!asynchronous);
    int tabToRestore = tabSaver.getRestoredTabCount();
    restoreTabs(tabToRestore > 0);
    return tabToRestore;
  }

  private void restoreTabs(boolean selectIfNeeded) {
    tabSaver.restoreTabs(selectIfNeeded);
  }

  public void saveTabs() {
    // Pending closures are committed first so the saved state reflects them, then tab state and
    // thumbnails are written.
    commitAllTabClosures();
    tabSaver.saveState();
    TabThumbnailStore.saveThumbnailsToDisk();
  }

  @Override
  public Tab getCurrentTab() {
    // Before initialize runs there are no models, so null is returned instead of asking the base
    // class.
    return getModels().size() > 0 ? super.getCurrentTab() : null;
  }

  /**
   * Polls every THUMBNAIL_CHECK_TIMEOUT until the tab's thumbnail is fully cached, then fetches it
   * once. Polling stops when the tab is closed.
   */
  class StoreThumbnailCacheRunnable implements Runnable {

    private final int tabId;

    public StoreThumbnailCacheRunnable(int id) {
      this.tabId = id;
    }

    @Override
    public void run() {
      // Fetch the thumbnail once it is fully cached, otherwise check again later.
      if (tabContentManager.hasFullCachedThumbnail(tabId)) {
        fetchThumbnailForTab(tabId);
      } else if (getTabById(tabId) != null) {
        // Reposts itself and keeps polling while the tab is open and its thumbnail is not fully
        // cached.
        NtentThreadPool.postDelayed(this, THUMBNAIL_CHECK_TIMEOUT);
      }
    }
  }
}
