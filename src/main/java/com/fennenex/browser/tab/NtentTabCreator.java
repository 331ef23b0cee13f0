/*
 * Builds browser tabs for one tab model, regular or incognito as fixed at construction, and adds
 * them to that model. Each creation path makes an NtentTab and gives it the selector, the shared
 * delegate factory and the fullscreen manager. It initializes the tab hidden or visible as the
 * order controller decides, inserts it into the model and queues it with the persistent store.
 * setTabModel must run before any tab is created, since every path indexes into or adds to that
 * model. setFullscreenManager may run later; tabs created before it get whatever value the field
 * holds then.
 */
package com.fennenex.browser.tab;

import android.content.Context;
import android.content.Intent;

import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.tab.delegates.NtentTabDelegateFactory;

import org.chromium.chrome.browser.TabState;
import org.chromium.chrome.browser.compositor.layouts.content.TabContentManager;
import org.chromium.chrome.browser.fullscreen.FullscreenManager;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tab.TabDelegateFactory;
import org.chromium.chrome.browser.tabmodel.TabCreatorManager;
import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.browser.tabmodel.TabModel.TabLaunchType;
import org.chromium.chrome.browser.tabmodel.TabModelOrderController;
import org.chromium.chrome.browser.tabmodel.TabModelSelector;
import org.chromium.chrome.browser.tabmodel.TabPersistentStore;
import org.chromium.chrome.browser.util.IntentUtils;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.content_public.browser.WebContents;
import org.chromium.ui.base.WindowAndroid;

public class NtentTabCreator extends TabCreatorManager.TabCreator {

  private Context context;
  private WindowAndroid windowAndroid;
  private TabModelSelector tabModelSelector;
  private TabDelegateFactory tabDelegateFactory;
  private FullscreenManager fullscreenManager;
  private TabModelOrderController orderController;
  private TabModel tabModel;
  private TabPersistentStore tabSaver;
  private TabContentManager mTabContentManager;
  private boolean isIncognito;

  /**
   * Only stores collaborators; the tab model and fullscreen manager arrive later through their
   * setters. One delegate factory is built here and shared by every tab this creator makes.
   */
  public NtentTabCreator(Context context, WindowAndroid windowAndroid,
                         TabContentManager tabContentManager, boolean incognito,
                         TabModelSelector tabModelSelector, TabPersistentStore tabSaver,
                         TabModelOrderController orderController) {
    this.mTabContentManager = tabContentManager;
    this.isIncognito = incognito;
    this.context = context;
    this.windowAndroid = windowAndroid;
    this.tabModelSelector = tabModelSelector;
    this.tabSaver = tabSaver;
    this.orderController = orderController;

    tabDelegateFactory = new NtentTabDelegateFactory(context, tabModelSelector);
  }

  @Override
  public boolean createsTabsAsynchronously() {
    // Tabs are built and added to the model within the creating call, so callers get the finished
    // tab back.
    return false;
  }

  @Override
  public Tab createNewTab(LoadUrlParams loadUrlParams, TabLaunchType type,
                          Tab parent) {
    return createNewTab(loadUrlParams, type, parent, null);
  }

  private Tab createNewTab(LoadUrlParams loadUrlParams, TabLaunchType type,
                           Tab parent, Intent intent) {
    // Places the new tab right after its parent: a parent at index 2 gives position 3. When
    // indexOf gives -1, the -1 is passed on unchanged.
    int position = tabModel.indexOf(parent);
    if (position != -1) position++;
    return createNewTab(loadUrlParams, type, parent, position, intent);
  }

  private Tab createNewTab(LoadUrlParams loadUrlParams, TabLaunchType type,
                           Tab parent, int position, Intent intent) {
    int tabId = Tab.INVALID_TAB_ID;
    if(intent != null) {
      // The tab's own id comes only from this intent extra. With no intent, or no extra, it stays
      // INVALID_TAB_ID and the tab gets a new id.
      tabId = IntentUtils.safeGetIntExtra(intent, "com.android.chrome.tab_id", Tab.INVALID_TAB_ID);
    }
    NtentTab tab = new NtentTab(tabId, parent == null ? Tab.INVALID_TAB_ID : parent.getId(), isIncognito,
        context, windowAndroid, type);
    tab.setTabModelSelector(tabModelSelector);
    // Initialized without WebContents and not as a restored tab; it starts hidden when the order
    // controller says this launch type will not open in the foreground.
    tab.initialize(null, mTabContentManager, tabDelegateFactory,
        isInitiallyHidden(type), false);
    tab.setFullscreenManager(fullscreenManager);
    if (loadUrlParams != null) {
      tab.loadUrl(loadUrlParams);
    } else {
      // With no load parameters the tab opens the homepage URL read from settings, so a new tab
      // always has something to load.
      loadUrlParams = new LoadUrlParams(SettingsManager.getInstance().readString(SettingDefinition.END_POINT_HOMEPAGE));
      tab.loadUrl(loadUrlParams);
    }
    tabModel.addTab(tab, position, type);
    addTabToSaveQueue(tab);
    return tab;
  }

  /**
   * Rebuilds a saved tab from its TabState under its stored id, with no parent, at the given
   * index. Unlike createNewTab, it is initialized with the restored flag set, added to the model
   * first, and then loads only if it needs to.
   */
  @Override
  public Tab createFrozenTab(TabState tabState, int id, int index) {
    NtentTab tab = new NtentTab(id, Tab.INVALID_TAB_ID, isIncognito, context, windowAndroid,
        TabLaunchType.FROM_RESTORE, 0, tabState);
    tab.setTabModelSelector(tabModelSelector);
    tab.initialize(null, mTabContentManager, tabDelegateFactory,
        isInitiallyHidden(TabLaunchType.FROM_RESTORE), true);
    tab.setFullscreenManager(fullscreenManager);
    tabModel.addTab(tab, index, TabLaunchType.FROM_RESTORE);
    tab.loadIfNecessary();
    addTabToSaveQueue(tab);
    return tab;
  }

  @Override
  public Tab launchUrl(String url, TabLaunchType type) {
    return createNewTab(new LoadUrlParams(url), type, null);
  }

  /**
   * Wraps WebContents that already exist, so nothing is loaded here. Visibility and model
   * insertion use FROM_CHROME_UI, while the type argument goes only to the tab's constructor.
   * Returns true on every call.
   */
  @Override public boolean createTabWithWebContents(Tab parent, WebContents webContents,
      int parentId, TabLaunchType type, String url) {
    final NtentTab tab = new NtentTab(Tab.INVALID_TAB_ID, parentId, isIncognito, context,
        windowAndroid, type);
    tab.setTabModelSelector(tabModelSelector);

    tab.initialize(webContents, mTabContentManager, tabDelegateFactory,
        isInitiallyHidden(TabLaunchType.FROM_CHROME_UI), false);
    // Like createNewTab, the tab goes right after its parent, or last without one.
    int position = tabModel.indexOf(parent);
    tabModel.addTab(tab, position == -1 ? -1 : position + 1, TabLaunchType.FROM_CHROME_UI);
    tab.setFullscreenManager(fullscreenManager);
    addTabToSaveQueue(tab);
    return true;
  }

  public void setFullscreenManager(FullscreenManager fullscreenManager) {
    this.fullscreenManager = fullscreenManager;
  }

  private void addTabToSaveQueue(Tab tab) {
    tabSaver.addTabToSaveQueue(tab);
  }

  private boolean isInitiallyHidden(TabLaunchType type) {
    // A tab is hidden exactly when the order controller says this launch type, in this creator's
    // incognito mode, will not open in the foreground.
    return !orderController.willOpenInForeground(type, isIncognito);
  }

  /**
   * Must be called before any create method; each one reads or adds to this model.
   */
  public void setTabModel(TabModel tabModel) {
    this.tabModel = tabModel;
  }
}
