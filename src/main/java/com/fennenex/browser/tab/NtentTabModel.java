/*
 * Extends the standard tab model so that tabs opened for DevTools come from the creator matching
 * its own mode: the incognito creator for an incognito model, the regular one otherwise. Both
 * creators are still passed to the base model.
 */
package com.fennenex.browser.tab;

import org.chromium.chrome.browser.compositor.layouts.content.TabContentManager;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tabmodel.TabCreatorManager;
import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.browser.tabmodel.TabModelDelegate;
import org.chromium.chrome.browser.tabmodel.TabModelImpl;
import org.chromium.chrome.browser.tabmodel.TabModelOrderController;
import org.chromium.chrome.browser.tabmodel.TabPersistentStore;
import org.chromium.content_public.browser.LoadUrlParams;

public class NtentTabModel extends TabModelImpl {

  private TabPersistentStore tabSaver;
  private TabCreatorManager.TabCreator tabCreator;

  public NtentTabModel(boolean incognito, TabCreatorManager.TabCreator regularTabCreator,
      TabCreatorManager.TabCreator incognitoTabCreator, TabModelOrderController orderController,
      TabContentManager tabContentManager, TabPersistentStore tabSaver,
      TabModelDelegate modelDelegate, boolean supportUndo) {
    super(incognito, regularTabCreator, incognitoTabCreator, null, orderController,
        tabContentManager, tabSaver, modelDelegate, supportUndo);
    this.tabCreator = incognito ? incognitoTabCreator : regularTabCreator;
  }

  @Override
  protected Tab createNewTabForDevTools(String url) {
    // DevTools tabs load the given URL with no parent and count as opened from the browser UI.
    return tabCreator.createNewTab(new LoadUrlParams(url), TabModel.TabLaunchType.FROM_CHROME_UI, null);
  }
}
