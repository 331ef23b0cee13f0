package org.chromium.chrome.browser.tabmodel;

import android.content.Context;
import android.util.AtomicFile;

import org.chromium.chrome.browser.TabState;
import org.chromium.chrome.browser.compositor.layouts.content.TabContentManager;
import org.chromium.chrome.browser.tab.Tab;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// Stand-in for Chromium's TabPersistentStore (stubs/): saves the selector's tab list (each tab's
// id, model and URL, and each model's current index) to a file in the app's files directory, and
// re-creates the tabs from it.
public class TabPersistentStore {
    /** Hears how loading the saved tabs goes. */
    public interface TabPersistentStoreObserver {
        void onInitialized(int tabCountAtStartup);

        void onDetailsRead(int index, int id, String url, boolean isStandardActiveIndex,
                boolean isIncognitoActiveIndex);

        void onStateLoaded(Context context);

        void onStateMerged();

        void onMetadataSavedAsynchronously();
    }

    private static final int FILE_VERSION = 1;

    /** One saved tab. */
    private static class SavedTab {
        final int mId;
        final boolean mIncognito;
        final String mUrl;

        SavedTab(int id, boolean incognito, String url) {
            mId = id;
            mIncognito = incognito;
            mUrl = url;
        }
    }

    private final TabModelSelector mSelector;
    private final Context mContext;
    private final TabCreatorManager mTabCreatorManager;
    private final TabPersistentStoreObserver mObserver;
    private final AtomicFile mStateFile;
    private final List<SavedTab> mTabsToRestore = new ArrayList<>();
    private int mNormalActiveIndex = -1;

    /** Reads and touches nothing yet: the models don't exist when the store is made. */
    public TabPersistentStore(TabbedModeTabPersistencePolicy policy, TabModelSelector selector,
            Context context, TabCreatorManager tabCreatorManager, TabPersistentStoreObserver observer,
            boolean mergeTabs) {
        mSelector = selector;
        mContext = context;
        mTabCreatorManager = tabCreatorManager;
        mObserver = observer;
        mStateFile = new AtomicFile(policy.getStateFile());
    }

    /** Thumbnails are not part of the saved state. */
    public void setTabContentManager(TabContentManager tabContentManager) {}

    /** Every tab's URL is written by saveState, so a single tab needs no saving of its own. */
    public void addTabToSaveQueue(Tab tab) {}

    /** Reads the saved tab list (incognito tabs left out when asked) and reports it. */
    public void loadState(boolean ignoreIncognito) {
        mTabsToRestore.clear();
        mNormalActiveIndex = -1;
        int incognitoActiveIndex = -1;
        try (DataInputStream in = new DataInputStream(mStateFile.openRead())) {
            if (in.readInt() == FILE_VERSION) {
                mNormalActiveIndex = in.readInt();
                incognitoActiveIndex = in.readInt();
                for (int count = in.readInt(); count > 0; count--) {
                    SavedTab tab = new SavedTab(in.readInt(), in.readBoolean(), in.readUTF());
                    if (!tab.mIncognito || !ignoreIncognito) mTabsToRestore.add(tab);
                }
            }
        } catch (FileNotFoundException e) {
            // Nothing was saved yet.
        } catch (IOException e) {
            mTabsToRestore.clear();
        }
        mObserver.onInitialized(mTabsToRestore.size());
        int normalIndex = 0;
        int incognitoIndex = 0;
        for (int i = 0; i < mTabsToRestore.size(); i++) {
            SavedTab tab = mTabsToRestore.get(i);
            int modelIndex = tab.mIncognito ? incognitoIndex++ : normalIndex++;
            mObserver.onDetailsRead(i, tab.mId, tab.mUrl,
                    !tab.mIncognito && modelIndex == mNormalActiveIndex,
                    tab.mIncognito && modelIndex == incognitoActiveIndex);
        }
    }

    /** The number of tabs loadState read. */
    public int getRestoredTabCount() {
        return mTabsToRestore.size();
    }

    /** Re-creates the tabs loadState read, selects the saved current normal tab if asked, and
     * then reports the tab state as loaded. */
    public void restoreTabs(boolean setActiveTab) {
        int normalIndex = 0;
        int incognitoIndex = 0;
        for (SavedTab tab : mTabsToRestore) {
            int index = tab.mIncognito ? incognitoIndex++ : normalIndex++;
            mTabCreatorManager.getTabCreator(tab.mIncognito).createFrozenTab(new TabState(tab.mUrl), tab.mId, index);
        }
        TabModel normalModel = mSelector.getModel(false);
        if (setActiveTab && normalModel != null && normalModel.getCount() > 0) {
            TabModelUtils.setIndex(normalModel, Math.max(0, mNormalActiveIndex));
        }
        mObserver.onStateLoaded(mContext);
    }

    /** Writes every tab of both models. */
    public void saveState() {
        TabModel normalModel = mSelector.getModel(false);
        TabModel incognitoModel = mSelector.getModel(true);
        List<Tab> tabs = new ArrayList<>();
        for (TabModel model : mSelector.getModels()) {
            for (int i = 0; i < model.getCount(); i++) tabs.add(model.getTabAt(i));
        }
        FileOutputStream out = null;
        try {
            out = mStateFile.startWrite();
            DataOutputStream data = new DataOutputStream(out);
            data.writeInt(FILE_VERSION);
            data.writeInt(normalModel != null ? normalModel.index() : -1);
            data.writeInt(incognitoModel != null ? incognitoModel.index() : -1);
            data.writeInt(tabs.size());
            for (Tab tab : tabs) {
                data.writeInt(tab.getId());
                data.writeBoolean(tab.isIncognito());
                data.writeUTF(tab.getUrl());
            }
            data.flush();
            mStateFile.finishWrite(out);
        } catch (IOException e) {
            if (out != null) mStateFile.failWrite(out);
        }
    }

    /** Nothing is kept open between saves. */
    public void destroy() {}
}
