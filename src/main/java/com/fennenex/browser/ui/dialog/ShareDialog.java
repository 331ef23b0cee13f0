/*
 * Offers a list of apps to share a tab's page. newInstance stores the URL and title as arguments.
 * onViewCreated asks PackageManager for activities that accept a text/plain ACTION_SEND and lists
 * them with their icons and labels. A tap builds the same intent aimed at the chosen activity,
 * with the title as subject and the URL as text, starts it and closes the dialog. createSendIntent
 * is shared, so the query and the launch use the same action and type.
 */
package com.fennenex.browser.ui.dialog;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennenex.browser.R;
import com.fennenex.browser.inject.ContentView;
import com.fennenex.browser.inject.InjectView;

import org.chromium.chrome.browser.tab.Tab;

/**
 * Lists the apps that take ACTION_SEND text and sends them the page's title and URL.
 */
@ContentView("ntent_dialog_share")
public class ShareDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    private static final String ARG_URL = "url";
    private static final String ARG_TITLE = "title";

    @InjectView("shareListView")
    ListView shareListView;

    private ArrayAdapter<ResolveInfo> adapter;

    /**
     * A Tab can't go into a Bundle, so its URL and title are kept instead.
     */
    public static ShareDialog newInstance(Tab tab) {
        ShareDialog dialog = new ShareDialog();
        Bundle args = new Bundle();
        // Arguments are kept by the fragment across recreation, so onItemClick can still read
        // them.
        args.putString(ARG_URL, tab.getUrl());
        args.putString(ARG_TITLE, tab.getTitle());
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final PackageManager pm = getActivity().getPackageManager();
        // The resource id is 0 because getView inflates its own row layout, and ArrayAdapter's
        // default row inflation is never reached.
        adapter = new ArrayAdapter<ResolveInfo>(getActivity(), 0,
                pm.queryIntentActivities(createSendIntent(), 0)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null)
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.ntent_row_share, parent, false);
                ResolveInfo info = getItem(position);
                ((ImageView) convertView.findViewById(R.id.ntentShareImage)).setImageDrawable(info.loadIcon(pm));
                ((TextView) convertView.findViewById(R.id.ntentShareTextView)).setText(info.loadLabel(pm));
                return convertView;
            }
        };
        shareListView.setAdapter(adapter);
        shareListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResolveInfo info = adapter.getItem(position);
        Intent intent = createSendIntent();
        // The explicit class name sends the intent straight to the chosen activity, with no system
        // chooser.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        intent.putExtra(Intent.EXTRA_SUBJECT, getArguments().getString(ARG_TITLE));
        intent.putExtra(Intent.EXTRA_TEXT, getArguments().getString(ARG_URL));
        startActivity(intent);
        // The dialog closes right after starting the chosen app.
        dismiss();
    }

    private Intent createSendIntent() {
        return new Intent(Intent.ACTION_SEND).setType("text/plain");
    }
}
