/*
 * Click handler for the folder editor's save control. It requests all folders and, when they
 * arrive, reports their count as a folder-created event. It also logs a save-pressed event, saves
 * through the activity's folder fragment and closes the activity.
 */
package com.fennenex.browser.ui.activity;

import android.view.View;

import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.bookmarks.folder.Folder;
import com.fennenex.browser.bookmarks.folder.FolderManager;
import com.fennenex.browser.utils.ThreadUtils;

import java.util.ArrayList;

class AddEditFolderSaveListener implements View.OnClickListener {

    final AddEditFolderActivity activity;

    AddEditFolderSaveListener(AddEditFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The folder list arrives through a callback from FolderManager, so when the count is
        // taken compared with save() below depends on when that callback runs.
        FolderManager.getInstance(activity).getAllFolders(FolderManager.OrderBy.DESC, new ThreadUtils.ReceiveListener<ArrayList<Folder>>() {
            @Override
            public void onReceive(ArrayList<Folder> folders) {
                LocalyticsManager.getInstance(activity).bookmarkFolderCreated(folders.size());
                // The count is sent as a string; 4 folders gives "4".
                AnalyticsModel analyticsModel = Analytics.EVENT_BOOKMARK_FOLDER_CREATED.createEvent(String.valueOf(folders.size()));
                AnalyticsManager.getInstance(activity).addTestEvent(analyticsModel);
            }
        });

        AnalyticsModel analyticsModel = Analytics.EVENT_SAVE_FOLDER_PRESSED.createEvent();
        AnalyticsManager.getInstance(activity.getBaseContext()).addTestEvent(analyticsModel);
        // save() runs before finish(), while the activity and its fragment are still active.
        activity.folderFragment.save();
        activity.finish();
    }
}
