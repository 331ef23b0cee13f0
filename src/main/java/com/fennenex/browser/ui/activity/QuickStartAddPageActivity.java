package com.fennenex.browser.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.browser.R;
import com.fennenex.browser.favicon.Favicon;
import com.fennenex.browser.inject.ContentView;
import com.fennenex.browser.inject.InjectFragment;
import com.fennenex.browser.inject.InjectView;
import com.fennenex.browser.search.history.History;
import com.fennenex.browser.search.history.HistoryManager;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.ui.fragment.TwoButtonFragment;
import com.fennenex.browser.utils.NtentThreadPool;
import com.fennenex.browser.utils.StrUtil;
import com.fennenex.browser.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@ContentView("ntent_activity_add_quick_start_page")
public class QuickStartAddPageActivity extends BaseActivity {

	@InjectView("urlTitleEt")
	EditText mUrlTitleEt;

	@InjectView("urlEt")
	EditText mUrlEt;

	@InjectView("historyList")
	LinearLayout mHistoryListHolder;

	/**
	 * The page's favicon from the intent, replaced when a tapped history row has favicon bytes. It
	 * stays null for typed entries and is passed unchanged to the save.
	 */
	byte[] faviconArray = null;

	String url = null;

	String title = null;

	public static final String KEY_URL = "quickStartAddPage_keyUrl";
	public static final String KEY_TITLE = "quickStartAddPage_keyTitle";
	public static final String KEY_FAVICON = "quickStartAddPage_keyFavicon";

	private TextWatcher mTextWatcher = new QuickStartUrlTextWatcher(this);
	private View.OnClickListener mAddHistoryInfo = new QuickStartHistoryClickListener(this);
	@InjectFragment("bookmarkBottomBar")
	TwoButtonFragment twoButtonFragment;
	// List of views to use for making history date rows
	List<View> rows = new ArrayList<>();
	// List of all of the search history saved this array holds string
	// representations of the date and History objects
	List<Object> mSearchHistoryList;
	// Maximum Number of days to retrieve
	final int MAX_NUM_OF_DAYS = 3;
	// Milliseconds in a day
	final long ONE_DAY_IN_MILLISECONDS = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);

	/**
	 * Parallel to mSearchHistoryList: the same index gives the same entry, and date rows hold
	 * null.
	 */
	List<Favicon> mFavicons;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        String searchQueryUrl = SettingsManager.getInstance().readString(
                SettingDefinition.END_POINT_SEARCH);

		mUrlEt.addTextChangedListener(mTextWatcher);
		mUrlTitleEt.addTextChangedListener(mTextWatcher);

        // url may be null, so an empty string stands in. Both sides are lowercased for a
        // case-insensitive match. A URL on the search endpoint hides the URL field but keeps its
        // text.
        String pageUrl = (StrUtil.safeEmpty(url)) ? "" : url;
        pageUrl = pageUrl.toLowerCase();
        searchQueryUrl = searchQueryUrl.toLowerCase();
        if (pageUrl.contains(searchQueryUrl)) {
            mUrlEt.setVisibility(View.INVISIBLE);
        }

		if (!StrUtil.safeEmpty(url))
			mUrlEt.setText(url);

		if (!StrUtil.safeEmpty(title))
			mUrlTitleEt.setText(title);

		setUpTwoButtonFragment();

		createSearchHistoryList();

	}

	@Override
	protected void handleIntentExtras(Bundle extras) {
		super.handleIntentExtras(extras);
		// The extras are removed after reading, so later reads of this intent no longer see them.
		if (extras.containsKey(KEY_URL)) {
			url = extras.getString(KEY_URL);
			title = extras.getString(KEY_TITLE);
			faviconArray = extras.getByteArray(KEY_FAVICON);
			getIntent().removeExtra(KEY_URL);
			getIntent().removeExtra(KEY_TITLE);
		}
	}

	private void setUpTwoButtonFragment() {
		twoButtonFragment.setButtonNames(getString(R.string.ntent_cancel), getString(R.string.ntent_save));

		View.OnClickListener cancelListener = new QuickStartCancelListener(this);

		View.OnClickListener saveListener = new QuickStartSaveListener(this);

		twoButtonFragment.setClickListeners(cancelListener, saveListener);
	}

	/**
	 * Also called from the history loader's pool thread, so the rebuild is sent to the UI thread.
	 */
	final void updateViews() {
		ThreadUtils. runOnUiThread(new QuickStartUpdateViewsTask(this));
	}

	/*
	 * Creates the views to be displayed based on the search history array list
	 */
	final void createViews() {

		// Cleared first so that a repeat call replaces the rows instead of appending duplicates.
		rows.clear();

		final int ROW_HEIGHT = 1;
		// A 1 dp gap converted to pixels and rounded up, so it is at least 1 px. For example,
		// density 2.625 gives 3 px.
		int height = (int) Math.ceil(getResources().getDisplayMetrics().density * ROW_HEIGHT);

		// Set the View list using the search history array list
		for (int i = 0; i < mSearchHistoryList.size(); i++) {
			View view = createView(i);
			ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.bottomMargin = height;
			view.setLayoutParams(params);
			rows.add(view);
		}
	}

	/**
	 * Save shows as enabled only while both the URL and the title are non-empty.
	 */
	final void updateButtonState() {

		if (StrUtil.safeEmpty(mUrlEt.getText().toString())
				|| StrUtil.safeEmpty(mUrlTitleEt.getText().toString()))
			twoButtonFragment.setDisabledTextColor(false, true);
		else
			twoButtonFragment.setEnabledTextColor(true, true);
	}

	private void createSearchHistoryList() {
		// Initialize all the lists
		mSearchHistoryList = new ArrayList<Object>();

		// With no history, the background load is skipped and the empty list is shown at once.
		// createViews then loops zero times, so mFavicons is never read.
		if (HistoryManager.getInstance(this).getFirstSearchHistory() == null) {
			updateViews();
			return;
		}

		mSearchHistoryList.clear();

		// The loader fills the list off the UI thread and calls updateViews when it is done.
		NtentThreadPool.getInstance().execute(new QuickStartLoadHistoryTask(this));

	}

	/*
	 * Creates the view for one entry of the search history array list
	 */
	protected View createView(int index) {
		if (mSearchHistoryList.get(index) instanceof String) {
			// This is a date row
			return insertDateRow(index);
		} else {
			// This is a search history row
			return insertSearchHistoryRow(index);
		}
	}

	/*
	 * Creates a row for search history results
	 */
	private View insertSearchHistoryRow(int index) {
		History history = (History) mSearchHistoryList.get(index);

		// Create a new row to be added.
		LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = layoutInflater.inflate(R.layout.ntent_row_search_history, null, false);

		// Set the text boxes to reflect the search history entry
		TextView title = (TextView) row.findViewById(R.id.searchHistoryTitle);
		TextView url = (TextView) row.findViewById(R.id.searchHistoryUrl);

        String searchQueryUrl = SettingsManager.getInstance().readString(
                SettingDefinition.END_POINT_SEARCH);
        if (history.getGoToUrl().contains(searchQueryUrl.toLowerCase()))
            url.setVisibility(View.GONE);

		ImageView faviconHolder = (ImageView) row.findViewById(R.id.searchHistoryFaviconImage);

		LinearLayout imageTextHolder = (LinearLayout) row.findViewById(R.id.searchHistoryImageTextLayout);

		title.setText(history.getTitle());
		url.setText(history.getDisplayUrl());

		// mFavicons uses the same index as mSearchHistoryList.
		Favicon favicon = mFavicons.get(index);
		if (favicon != null && favicon.getFaviconByteArray() != null) {
			Bitmap bitmap = favicon.getFaviconBitmap();
			faviconHolder.setImageBitmap(bitmap);
		} else {
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ntent_icon_favicon);
			faviconHolder.setImageBitmap(bitmap);
		}

		View deleteHolder = row.findViewById(R.id.searchHistoryDeleteRow);
		// Rows on this screen cannot be deleted, only picked.
		deleteHolder.setVisibility(View.GONE);
		// The Integer index tag is how QuickStartHistoryClickListener finds the History entry for
		// a tapped row or URL.
		imageTextHolder.setTag(Integer.valueOf(index));

		// Set the row tag for later access
		row.setTag(Integer.valueOf(index));
		title.setTag(Integer.valueOf(index));
		url.setTag(Integer.valueOf(index));

		row.setOnClickListener(mAddHistoryInfo);
		url.setOnClickListener(mAddHistoryInfo);

		return row;
	}

	/*
	 * Creates a row date rows
	 */
	private View insertDateRow(int index) {
		String dateValue = (String) mSearchHistoryList.get(index);

		// Create a new row to be added.
		LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = layoutInflater.inflate(R.layout.ntent_row_search_history_date, null, false);

		// Set the text boxes to reflect the correct search history date
		TextView date = (TextView) row.findViewById(R.id.searchHistoryDate);

		date.setText(dateValue);

		return row;
	}

}
