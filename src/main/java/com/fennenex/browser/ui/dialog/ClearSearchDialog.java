/*
 * Shows a no-title, full-width dialog that lists five kinds of browsing data as a multi-select
 * list, and clears the checked kinds when the footer's clear button is pressed. Each tap on a row
 * recolors the clear button so it looks enabled only while something is checked. The clear handler
 * reads the list's checked positions. When history is checked it wipes local search history,
 * quick-nav entries and favicons itself. It passes the checked kinds to PrefServiceBridge as
 * integer types, logs analytics events, posts UpdateSearchHistoryEvent on OttoBus and dismisses.
 */
package com.fennenex.browser.ui.dialog;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennenex.browser.R;
import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.UpdateSearchHistoryEvent;
import com.fennenex.browser.favicon.IconManager;
import com.fennenex.browser.inject.ContentView;
import com.fennenex.browser.inject.InjectView;
import com.fennenex.browser.search.history.HistoryManager;
import com.fennenex.browser.ui.adapter.ClearBrowsingAdapter;

import java.util.ArrayList;
import java.util.List;

import org.chromium.chrome.browser.preferences.PrefServiceBridge;

@ContentView("ntent_dialog_clear_search")
public class ClearSearchDialog extends BaseDialogFragment {

    /**
     * Filled by the injection run in BaseDialogFragment.onViewCreated; onViewCreated here uses it
     * only after calling super, and nothing in this class assigns it.
     */
    @InjectView("clearDialogListview")
    ListView clearDialogListView;

    /**
     * These are list positions, not item indexes: the header view added in onViewCreated takes
     * position 0, so the five items sit at 1 through 5 in the order they are added to items.
     */
    private final int CLEAR_BROWSING_HISTORY = 1;
    private final int CLEAR_CACHE = 2;
    private final int CLEAR_COOKIES = 3;
    private final int CLEAR_PASSWORDS = 4;
    private final int CLEAR_FORM_DATA = 5;

    private TextView searchHistoryClear;
    private TextView searchHistoryCancel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();

        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        Point displaySize = new Point();
        display.getSize(displaySize);
        int width = displaySize.x;

        // Stretches the dialog window to the full display width in pixels, with the height
        // following the content.
        getDialog().getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Multiple choice mode is what lets getCheckedItemPositions hold a checked flag for each
        // tapped row.
        clearDialogListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        View header = View.inflate(getActivity(), R.layout.ntent_view_clear_browsing_header, null);
        clearDialogListView.addHeaderView(header);

        final View footer = View.inflate(getActivity(), R.layout.ntent_view_clear_browsing_footer, null);
        clearDialogListView.addFooterView(footer);

        // This order must match the position constants above; reordering it would clear a
        // different kind of data than the one the user checked.
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.ntent_search_history_clear_browsing_history));
        items.add(getString(R.string.ntent_search_history_clear_cache));
        items.add(getString(R.string.ntent_search_history_clear_cookies));
        items.add(getString(R.string.ntent_search_history_clear_passwords));
        items.add(getString(R.string.ntent_search_history_clear_form_data));

        final ClearBrowsingAdapter adapter = new ClearBrowsingAdapter(getActivity(), items);
        clearDialogListView.setAdapter(adapter);
        clearDialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has already toggled the tapped row's checked state when this runs, so
                // the color reflects the new selection; the rows are then redrawn.
                setClearHistoryButtonTextColor();
                adapter.notifyDataSetChanged();
            }
        });

        setButtonClickListeners(footer);
    }

    /**
     * Each of these helpers reads one position from the SparseBooleanArray of checked rows, which
     * yields false for a position that was never checked.
     */
    final boolean clearBrowsingChecked() {
        return clearDialogListView.getCheckedItemPositions().get(CLEAR_BROWSING_HISTORY);
    }

    final boolean clearCacheChecked() {
        return clearDialogListView.getCheckedItemPositions().get(CLEAR_CACHE);
    }

    final boolean clearCookiesChecked() {
        return clearDialogListView.getCheckedItemPositions().get(CLEAR_COOKIES);
    }

    final boolean clearPasswordsChecked() {
        return clearDialogListView.getCheckedItemPositions().get(CLEAR_PASSWORDS);
    }

    final boolean clearFormChecked() {
        return clearDialogListView.getCheckedItemPositions().get(CLEAR_FORM_DATA);
    }

    private void setButtonClickListeners(View footer) {
        searchHistoryCancel = (TextView) footer.findViewById(R.id.searchHistoryCancel);
        searchHistoryCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                AnalyticsModel event = Analytics.EVENT_CLEAR_DATA_DIALOG_CANCEL_PRESSED.createEvent();
                AnalyticsManager.getInstance(getActivity()).addTestEvent(event);
            }
        });

        searchHistoryClear = (TextView) footer.findViewById(R.id.searchHistoryClear);
        searchHistoryClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSearchHistoryClick();
            }
        });
        // The clear button starts in the disabled color because nothing is checked yet, but its
        // click listener is set regardless of color.
        searchHistoryClear.setTextColor(getResources().getColor(R.color.ntent_view_clear_browsing_footer_clear_text_disabled_color));
    }

    final void setClearHistoryButtonTextColor() {
        if (clearCacheChecked() || clearCookiesChecked() || clearBrowsingChecked() || clearPasswordsChecked() || clearFormChecked()) {
            searchHistoryClear.setTextColor(getResources().getColor(R.color.ntent_view_clear_browsing_footer_clear_text_enabled_color));
        }
        else {
            searchHistoryClear.setTextColor(getResources().getColor(R.color.ntent_view_clear_browsing_footer_clear_text_disabled_color));
        }
    }

    public static ClearSearchDialog newInstance() {
        return new ClearSearchDialog();
    }

    final void clearSearchHistoryClick() {
        // Builds a comma-joined category label for analytics. For example, cache and history
        // checked gives ",cache,history", trimmed below to "cache,history"; the order is always
        // cache, cookies, history, password, form_data.
        StringBuilder sb = new StringBuilder();
        boolean clearCacheChecked = false;
        boolean clearCookiesChecked = false;
        boolean clearBrowsingChecked = false;
        boolean clearPasswordsChecked = false;
        boolean clearFormDataChecked = false;
        if (clearCacheChecked()) {
            clearCacheChecked = true;
            sb.append(",cache");
        }
        if (clearCookiesChecked()) {
            clearCookiesChecked = true;
            sb.append(",cookies");
        }
        // History is cleared locally here through HistoryManager and IconManager, in addition to
        // being passed to the bridge below.
        if (clearBrowsingChecked()) {
            String eventLabel = "All";
            LocalyticsManager.getInstance(getContext()).history("Cleared", eventLabel);
            AnalyticsModel event = Analytics.EVENT_HISTORY.createEvent("Cleared", eventLabel);
            AnalyticsManager.getInstance(getContext()).addTestEvent(event);

            HistoryManager.getInstance(getActivity()).deleteAllSearchHistory();
            HistoryManager.getInstance(getActivity()).deleteAllQuickNav();
            IconManager.getInstance(getActivity()).deleteFaviconsForSearchHistory();
            IconManager.getInstance(getActivity()).deleteLargeFavicons();
            clearBrowsingChecked = true;

            sb.append(",history");
        }
        if (clearPasswordsChecked()) {
            clearPasswordsChecked = true;
            sb.append(",password");
        }
        if (clearFormChecked()) {
            clearFormDataChecked = true;
            sb.append(",form_data");
        }
        // Drop the leading comma; nothing may be selected
        String selectedCategories = sb.length() > 0 ? sb.substring(1, sb.length()) : "";
        // With nothing checked, the bridge call and the clear-pressed event are skipped, but the
        // update event is still posted and the dialog is closed.
        if (clearCacheChecked || clearCookiesChecked || clearFormDataChecked || clearBrowsingChecked || clearPasswordsChecked) {
            // Browsing data types passed to the native bridge
            List<Integer> clearTypes = new ArrayList<>();
            if (clearCacheChecked) {
                clearTypes.add(1);
            }
            if (clearCookiesChecked) {
                clearTypes.add(2);
            }
            if (clearFormDataChecked) {
                clearTypes.add(4);
            }
            if (clearBrowsingChecked) {
                clearTypes.add(0);
            }
            if (clearPasswordsChecked) {
                clearTypes.add(3);
            }
            // Copies the boxed list into the int array the bridge takes, keeping the order in
            // which the types were added.
            int[] clearTypesArray = new int[clearTypes.size()];
            for (int i = 0; i < clearTypesArray.length; i++) {
                clearTypesArray[i] = clearTypes.get(i);
            }
            PrefServiceBridge.getInstance().clearBrowsingData(null, clearTypesArray, 4);

            AnalyticsModel eventClearPressed = Analytics.EVENT_CLEAR_DATA_DIALOG_CLEAR_PRESSED.createEvent(selectedCategories);
            AnalyticsManager.getInstance(getActivity()).addTestEvent(eventClearPressed);

        }
        // Posted on every press of clear, including when nothing was checked.
        OttoBus.getInstance().post(new UpdateSearchHistoryEvent());
        dismiss();
    }
}
