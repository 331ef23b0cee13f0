/*
 * Saves the form as a quick start entry. It returns early if the URL or title is empty; otherwise
 * it saves the entry and the favicon bytes, shows a success or error toast, requests the entry
 * count for analytics and finishes the activity.
 */
package com.fennenex.browser.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.fennenex.browser.R;
import com.fennenex.browser.favicon.IconManager;
import com.fennenex.browser.quickstartentry.QuickStartManager;
import com.fennenex.browser.utils.StrUtil;

class QuickStartSaveListener implements View.OnClickListener {
    final QuickStartAddPageActivity activity;

    QuickStartSaveListener(QuickStartAddPageActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        String url = activity.mUrlEt.getText().toString();
        String title = activity.mUrlTitleEt.getText().toString();
        if (StrUtil.safeEmpty(url)
                || StrUtil.safeEmpty(title))
            return;

        boolean saved = QuickStartManager.getInstance(activity). saveEntry(activity.mUrlEt.getText()
                .toString(), activity.mUrlTitleEt.getText().toString(), activity.faviconArray);

        // Runs whether or not the entry save succeeded, storing the favicon under the typed URL;
        // faviconArray is null for typed entries.
        IconManager.getInstance(activity).saveFavicon(activity.mUrlEt.getText().toString(), activity.faviconArray);

        String toastText = "";

        if (saved) {
            toastText = activity.getResources().getText(R.string.ntent_quick_start_add_page)
                    .toString();
        } else
            toastText = activity.getResources().getText(R.string.ntent_quick_start_add_page_error)
                    .toString();

        Toast.makeText(activity, toastText, Toast.LENGTH_LONG). show();

        // The count is handed to the receive listener, which reads this activity's title field.
        QuickStartManager.getInstance(activity).getCount(new QuickStartSaveReceiveListener(this));

        activity.finish();

    }
}
