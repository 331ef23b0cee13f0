package org.chromium.chrome.browser.tabmodel;

import org.chromium.base.ObserverList;
import org.chromium.chrome.browser.tab.Tab;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

// Stand-in for Chromium's TabModelSelectorBase (stubs/): holds the models, which one is current,
// and tells its observers about new tabs, model switches and changes.
public abstract class TabModelSelectorBase implements TabModelSelector {
    private final ObserverList<TabModelSelectorObserver> mObservers = new ObserverList<>();
    private List<TabModel> mModels = Collections.emptyList();
    private int mActiveModelIndex;
    private boolean mTabStateInitialized;

    /** Sets the models (before this, there are none) and makes the one asked for current. */
    protected void initialize(boolean startIncognito, TabModel... models) {
        mModels = Collections.unmodifiableList(Arrays.asList(models));
        mActiveModelIndex = Math.max(0, mModels.indexOf(getModel(startIncognito)));
        TabModelObserver modelObserver = new EmptyTabModelObserver() {
            @Override
            public void didAddTab(Tab tab, TabModel.TabLaunchType type) {
                for (TabModelSelectorObserver observer : mObservers) observer.onNewTabCreated(tab);
                notifyChanged();
            }

            @Override
            public void didSelectTab(Tab tab, int type, int lastId) {
                notifyChanged();
            }

            @Override
            public void didCloseTab(Tab tab) {
                notifyChanged();
            }

            @Override
            public void didMoveTab(Tab tab, int newIndex, int curIndex) {
                notifyChanged();
            }
        };
        for (TabModel model : models) model.addObserver(modelObserver);
    }

    @Override
    public List<TabModel> getModels() {
        return mModels;
    }

    @Override
    public TabModel getModel(boolean incognito) {
        for (TabModel model : mModels) {
            if (model.isIncognito() == incognito) return model;
        }
        return null;
    }

    /** null before the models exist. */
    @Override
    public TabModel getCurrentModel() {
        return mModels.isEmpty() ? null : mModels.get(mActiveModelIndex);
    }

    @Override
    public int getCurrentModelIndex() {
        return mActiveModelIndex;
    }

    @Override
    public boolean isIncognitoSelected() {
        TabModel current = getCurrentModel();
        return current != null && current.isIncognito();
    }

    /** Makes that model current, tells the observers, and shows the model's current tab. */
    @Override
    public void selectModel(boolean incognito) {
        TabModel oldModel = getCurrentModel();
        TabModel newModel = getModel(incognito);
        if (newModel == null || newModel == oldModel) return;
        mActiveModelIndex = mModels.indexOf(newModel);
        for (TabModelSelectorObserver observer : mObservers) observer.onTabModelSelected(newModel, oldModel);
        notifyChanged();
        newModel.setIndex(newModel.index(), TabModel.TabSelectionType.FROM_USER);
    }

    @Override
    public Tab getCurrentTab() {
        return TabModelUtils.getCurrentTab(getCurrentModel());
    }

    @Override
    public Tab getTabById(int id) {
        for (TabModel model : mModels) {
            Tab tab = TabModelUtils.getTabById(model, id);
            if (tab != null) return tab;
        }
        return null;
    }

    /** The model holding the tab with that id, or null. */
    public TabModel getModelForTabId(int id) {
        for (TabModel model : mModels) {
            if (TabModelUtils.getTabById(model, id) != null) return model;
        }
        return null;
    }

    @Override
    public int getTotalTabCount() {
        int count = 0;
        for (TabModel model : mModels) count += model.getCount();
        return count;
    }

    @Override
    public boolean closeTab(Tab tab) {
        for (TabModel model : mModels) {
            if (model.indexOf(tab) >= 0) return model.closeTab(tab, true, false, false);
        }
        return false;
    }

    /** Closing is never deferred for an undo, so there is nothing to commit. */
    public void commitAllTabClosures() {}

    @Override
    public void addObserver(TabModelSelectorObserver observer) {
        mObservers.addObserver(observer);
    }

    @Override
    public void removeObserver(TabModelSelectorObserver observer) {
        mObservers.removeObserver(observer);
    }

    @Override
    public boolean isTabStateInitialized() {
        return mTabStateInitialized;
    }

    /** Marks the saved tabs as restored and tells the observers, once. */
    protected void markTabStateInitialized() {
        if (mTabStateInitialized) return;
        mTabStateInitialized = true;
        for (TabModelSelectorObserver observer : mObservers) observer.onTabStateInitialized();
    }

    protected void notifyChanged() {
        for (TabModelSelectorObserver observer : mObservers) observer.onChange();
    }

    /** Destroys the models and their tabs. */
    @Override
    public void destroy() {
        for (TabModel model : mModels) model.destroy();
        mModels = Collections.emptyList();
        mActiveModelIndex = 0;
        mObservers.clear();
    }
}
