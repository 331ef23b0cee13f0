package org.chromium.chrome.browser.tabmodel;

import org.chromium.base.ObserverList;
import org.chromium.chrome.browser.compositor.layouts.content.TabContentManager;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.content_public.browser.LoadUrlParams;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Chromium's TabModelImpl (stubs/): the ordered tabs of one model and its current
// index. Closing is immediate: there is no undo.
public class TabModelImpl implements TabModel {
    private final boolean mIncognito;
    private final TabCreatorManager.TabCreator mTabCreator;
    private final TabModelOrderController mOrderController;
    private final TabModelDelegate mModelDelegate;
    private final List<Tab> mTabs = new ArrayList<>();
    private final ObserverList<TabModelObserver> mObservers = new ObserverList<>();
    private int mIndex = -1;

    public TabModelImpl(boolean incognito, TabCreatorManager.TabCreator regularTabCreator,
            TabCreatorManager.TabCreator incognitoTabCreator, Object uma,
            TabModelOrderController orderController, TabContentManager tabContentManager,
            TabPersistentStore tabSaver, TabModelDelegate modelDelegate, boolean supportUndo) {
        mIncognito = incognito;
        mTabCreator = incognito ? incognitoTabCreator : regularTabCreator;
        mOrderController = orderController;
        mModelDelegate = modelDelegate;
    }

    /** Tab switch timing is a metric, and there is no metrics backend. */
    public static void startTabSwitchLatencyTiming(int type) {}

    protected Tab createNewTabForDevTools(String url) {
        return mTabCreator.createNewTab(new LoadUrlParams(url), TabLaunchType.FROM_CHROME_UI, null);
    }

    @Override
    public boolean isIncognito() {
        return mIncognito;
    }

    @Override
    public int index() {
        return mIndex;
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    @Override
    public int indexOf(Tab tab) {
        return tab == null ? -1 : mTabs.indexOf(tab);
    }

    @Override
    public void removeObserver(TabModelObserver observer) {
        mObservers.removeObserver(observer);
    }

    @Override
    public TabList getComprehensiveModel() {
        return this;
    }

    @Override
    public void addObserver(TabModelObserver observer) {
        mObservers.addObserver(observer);
    }

    private boolean isCurrentModel() {
        return mModelDelegate.getCurrentModel() == this;
    }

    /**
     * Observers hear of the tab before it is selected. A tab opened in the foreground is selected
     * (which makes this model current); one opened in the background only when nothing is.
     */
    @Override
    public void addTab(Tab tab, int index, TabLaunchType type) {
        if (index < 0 || index > mTabs.size()) index = mTabs.size();
        mTabs.add(index, tab);
        if (mIndex >= index) mIndex++;
        for (TabModelObserver observer : mObservers) observer.didAddTab(tab, type);
        if (mOrderController.willOpenInForeground(type, mIncognito)) {
            setIndex(index, TabSelectionType.FROM_NEW);
        } else if (mIndex == -1) {
            mIndex = index;
        }
    }

    /** Selects the tab at index (clamped) and asks the selector to show it. */
    @Override
    public void setIndex(int index, int type) {
        // A selection that follows a close has no last tab (it is gone).
        int lastId = mIndex >= 0 && type != TabSelectionType.FROM_CLOSE
                ? mTabs.get(mIndex).getId() : Tab.INVALID_TAB_ID;
        mIndex = mTabs.isEmpty() ? -1 : Math.max(0, Math.min(index, mTabs.size() - 1));
        if (!isCurrentModel()) {
            // Making this model current shows its current tab, the one just chosen.
            mModelDelegate.selectModel(mIncognito);
            return;
        }
        Tab tab = getTabAt(mIndex);
        mModelDelegate.requestToShowTab(tab, type);
        if (tab == null) return;
        for (TabModelObserver observer : mObservers) observer.didSelectTab(tab, type, lastId);
    }

    /**
     * Removes the tab, selects the one that takes its place (or the one before it), then destroys
     * it. false when the tab is not in this model.
     */
    @Override
    public boolean closeTab(Tab tab, boolean animate, boolean uponExit, boolean canUndo) {
        int index = mTabs.indexOf(tab);
        if (index < 0) return false;
        tab.setClosing(true);
        boolean wasSelected = index == mIndex;
        mTabs.remove(index);
        if (mIndex > index) mIndex--;
        if (wasSelected) {
            int next = Math.min(index, mTabs.size() - 1);
            if (!isCurrentModel()) {
                mIndex = next;
            } else if (next >= 0) {
                setIndex(next, TabSelectionType.FROM_CLOSE);
            } else {
                mIndex = -1;
                mModelDelegate.requestToShowTab(null, TabSelectionType.FROM_CLOSE);
            }
        }
        for (TabModelObserver observer : mObservers) observer.didCloseTab(tab);
        tab.destroy();
        return true;
    }

    /** Moves the tab with that id to newIndex, counted in the list before the move. */
    @Override
    public void moveTab(int id, int newIndex) {
        Tab tab = TabModelUtils.getTabById(this, id);
        if (tab == null) return;
        int curIndex = mTabs.indexOf(tab);
        newIndex = Math.max(0, Math.min(newIndex, mTabs.size()));
        if (newIndex == curIndex || newIndex == curIndex + 1) return;
        Tab selected = getTabAt(mIndex);
        mTabs.remove(curIndex);
        if (curIndex < newIndex) newIndex--;
        mTabs.add(newIndex, tab);
        mIndex = indexOf(selected);
        for (TabModelObserver observer : mObservers) observer.didMoveTab(tab, newIndex, curIndex);
    }

    /** Destroys every tab of the model. */
    @Override
    public void destroy() {
        for (Tab tab : new ArrayList<>(mTabs)) tab.destroy();
        mTabs.clear();
        mIndex = -1;
        mObservers.clear();
    }
}
