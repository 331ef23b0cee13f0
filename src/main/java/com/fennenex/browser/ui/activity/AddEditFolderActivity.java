/*
 * Sets up the add or edit folder screen. It picks the title from the launching intent's
 * "isaddfolder" extra and wires the bottom bar's two buttons. title and bottomBar are used right
 * after super.onCreate, so they must be set by then.
 */
package com.fennenex.browser.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennenex.browser.R;
import com.fennenex.browser.inject.ContentView;
import com.fennenex.browser.inject.InjectFragment;
import com.fennenex.browser.inject.InjectView;
import com.fennenex.browser.ui.fragment.AddEditFolderFragment;
import com.fennenex.browser.ui.fragment.TwoButtonFragment;

/**
 * Adds a folder under the given parent, or renames and moves an existing one. The form is
 * folderFragment; the bottom bar cancels or saves.
 */
@ContentView("ntent_activity_add_edit_folder")
public class AddEditFolderActivity extends BaseActivity {

    @InjectView("addEditFolderTitle")
    TextView title;

    @InjectFragment("addEditFolderFragment")
    AddEditFolderFragment folderFragment;

    @InjectFragment("folderBottomBar")
    TwoButtonFragment bottomBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch without "isaddfolder" defaults to false, so it shows the edit title.
        title.setText(getIntent().getBooleanExtra("isaddfolder", false)
                ? R.string.ntent_add_folder_title : R.string.ntent_edit_folder_title);
        bottomBar.setButtonNames(getString(R.string.ntent_cancel), getString(R.string.ntent_save));
        // The first listener is cancel, which just closes the screen. The second, for save, is an
        // AddEditFolderSaveListener built on this activity.
        bottomBar.setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new AddEditFolderSaveListener(this));
    }
}
