/*
 * Keeps the quick-start rows held by QuickStartDbHelper in step with preset entries read from a
 * raw JSON resource, and tells registered QuickStartObservers what was added or removed. The
 * single instance is built on the first getInstance call. Building it drops the preset rows, moves
 * the user rows past the presets and inserts the presets at orders 0 to n-1. It then refreshes
 * their URL and title when LocaleUtils.checkLocale returns true. Most calls reach the helper on
 * the caller's thread, while getAllEntries, getCount and updateEntries run their database work on
 * NtentThreadPool.
 */
package com.fennenex.browser.quickstartentry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fennenex.browser.R;
import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.utils.FileUtils;
import com.fennenex.browser.utils.LocaleUtils;
import com.fennenex.browser.utils.NtentThreadPool;
import com.fennenex.browser.utils.ThreadUtils;
import com.fennenex.browser.utils.ThreadUtils.ReceiveListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickStartManager {
	/**
	 * Set only by the first getInstance call; the contexts passed to later calls are ignored.
	 */
	private static Context context;
	QuickStartDbHelper quickStartDbHelper = null;

	/**
	 * Holds the parsed JSON after the first successful read. It stays null after a failed parse,
	 * so the next call tries again.
	 */
	private JSONObject quickStartObject;

	private static QuickStartManager manager;

	private List<QuickStartObserver> observers = new LinkedList<QuickStartObserver>();

	/**
	 * The observers list is initialized but still empty here, so the notifications sent during
	 * construction reach no observer.
	 */
	private QuickStartManager(Context context) {
		quickStartDbHelper = new QuickStartDbHelper(context);
		addStaticEntries();
		checkStaticEntries();
	}

	public static QuickStartManager getInstance(Context ctx) {
		if (manager == null) {
			context = ctx;
			manager = new QuickStartManager(context);
		}
		return manager;
	}

	/**
	 * Refreshes the static QuickStart entries when LocaleUtils.checkLocale
	 * returns true
	 */
	public void checkStaticEntries() {
		boolean addNewLocale = LocaleUtils.checkLocale(context);
		if (addNewLocale) {
			updateStaticEntries();
		}
	}

	private void updateStaticEntries() {
		List<QuickNav> updated = new ArrayList<QuickNav>();
		for (QuickStartJsonEntry entry : getQuickStartEntries()) {
			QuickNav nav = quickStartDbHelper.updateStaticEntry(entry.getUrl(), entry.getTitle(),
					entry.getStaticName());

			if (nav != null) {
				updated.add(nav);
			}

		}
		// Passing the same list twice makes each observer first remove and then re-add every
		// refreshed entry, because notifyObservers delivers removals first.
		notifyObservers(updated, updated);
	}

	private void addStaticEntries() {
		quickStartDbHelper.deleteAllStaticEntries();
		List<QuickStartJsonEntry> quickStartEntries = getQuickStartEntries();
		// Renumbers the remaining user rows from n, the preset count, which leaves 0 to n-1 free
		// for the presets. For example, with three presets, user rows at orders 0 and 1 become 3
		// and 4.
		quickStartDbHelper.resetUserQuickstartEntries(quickStartEntries.size());
		List<QuickNav> added = new ArrayList<QuickNav>();
		int i = 0;
		for (QuickStartJsonEntry entry : getQuickStartEntries()) {
			quickStartDbHelper.addEntry(entry.getUrl(), entry.getTitle(),
					entry.getStaticName(), false, i);
			i++;
			// The row is read back by URL so the listed entry carries its database id.
			added.add(getUrlEntryFromDb(entry.getUrl()));
		}

		notifyObservers(added, null);
	}

	/**
	 * Returns null when no preset has the given static name.
	 */
	public Bitmap getStaticEntryBitmap(String name) {
		Bitmap bitmap = null;
		for (QuickStartJsonEntry entry : getQuickStartEntries()) {
			if (entry.getStaticName().equals(name)) {
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						entry.getIconDrawable());
				return bitmap;
			}
		}

		return bitmap;
	}

	private JSONObject parseQuickstartEntries() throws IOException,
			JSONException {
		if (quickStartObject != null) {
			return quickStartObject;
		}
		quickStartObject = FileUtils.parseJsonFile(context,
				R.raw.quickstartentries);
		return quickStartObject;
	}

	/**
	 * On an IOException or JSONException the error is printed, and the entries parsed before it
	 * are returned, possibly none.
	 */
	private List<QuickStartJsonEntry> getQuickStartEntries() {
		List<QuickStartJsonEntry> quickStartJsonEntries = new ArrayList<QuickStartJsonEntry>();
		try {
			JSONObject object = parseQuickstartEntries();
			JSONArray array = object.getJSONArray("quickstart_entries");
			for (int i = 0; i < array.length(); i++) {
				JSONObject entry = array.getJSONObject(i);
				quickStartJsonEntries.add(new QuickStartJsonEntry(context,
						entry));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return quickStartJsonEntries;

	}

	public QuickNav getUrlEntryFromDb(String url) {
		return quickStartDbHelper.getEntryFromUrl(url);
	}

	public QuickNav getNameEntryFromDb(String name) {
		return quickStartDbHelper.getEntryFromName(name);
	}

	public QuickNav getEntryFromDb(long id) {
		return quickStartDbHelper.getEntryFromId(id);
	}

	public boolean saveEntry(String url, String title, byte[] bin) {

		QuickNav dbEntryUrl = getUrlEntryFromDb(url);
		QuickNav dbEntryName = getNameEntryFromDb(title);
		boolean inserted = false;
		// A save is refused when the URL or the title already exists. A new row is deletable, has
		// no static name and is appended after the current last order. The method returns true
		// only if the row can be read back by URL.
		if (dbEntryUrl == null && dbEntryName == null) {
			quickStartDbHelper.addEntry(url, title, null, true);
			QuickNav quickNav = getUrlEntryFromDb(url);
			if (quickNav != null) {
				List<QuickNav> added = new ArrayList<QuickNav>();
				added.add(quickNav);
				notifyObservers(added, null);
				inserted = true;
			}

		}
		return inserted;
	}

	public void updateEntries(final List<QuickNav> entries) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				quickStartDbHelper.updateEntries(entries);
			}
		};
		NtentThreadPool.getInstance().execute(task);
		// Observers are told on the calling thread as soon as the task is queued, while the
		// database write may still be pending.
		notifyObserversUpdated();
	}

	public void removeEntry(QuickNav entryToRemove) {
		AnalyticsModel analyticsModel = Analytics.EVENT_DELETE_QUICKSTART_ENTRY.createEvent();
		AnalyticsManager.getInstance(context).addTestEvent(analyticsModel);
		List<QuickNav> removed = new ArrayList<QuickNav>();
		removed.add(entryToRemove);
		quickStartDbHelper.deleteEntry(entryToRemove);
		// The orders close up after the gap, so they keep matching the tiles' places.
		quickStartDbHelper.resetUserQuickstartEntries(0);
		notifyObservers(null, removed);

	}

	public void removeAllEntries() {
		getAllEntries(new ReceiveListener<ArrayList<QuickNav>>() {
			@Override
			public void onReceive(ArrayList<QuickNav> data) {
				// Deletes every row, presets included, then reports the list fetched just before
				// as removed.
				quickStartDbHelper.deleteAllEntries();
				notifyObservers(null, data);
			}
		});
	}

	public void getAllEntries(final ReceiveListener<ArrayList<QuickNav>> listener) {

		Runnable task = new Runnable() {
			@Override
			public void run() {
				// The query runs on the pool thread, and the result reaches the listener through
				// ThreadUtils.getWrapperListener.
				ArrayList<QuickNav> data = quickStartDbHelper.getAllEntries();

				ThreadUtils.getWrapperListener(listener).onReceive(data);
			}
		};
		NtentThreadPool.getInstance().execute(task);
	}

	public void getCount(final ReceiveListener<Integer> listener) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				int count = quickStartDbHelper.getCount();
				ThreadUtils.getWrapperListener(listener).onReceive(count);

			}
		};
		NtentThreadPool.getInstance().execute(task);

	}

	/**
	 * Receives callbacks from notifyObservers; onItemsAdded and onItemsRemoved only ever get
	 * non-empty lists.
	 */
	public interface QuickStartObserver {
		public void onItemsAdded(List<QuickNav> quickStartList);

		public void onItemsRemoved(List<QuickNav> quickStartList);

		public void onItemsUpdated();
	}

	/**
	 * Queries on the caller's thread; passing false returns the presets added by addStaticEntries
	 * together with any other non-deletable rows.
	 */
	public ArrayList<QuickNav> getDeletableEntries(boolean deletable) {
		return quickStartDbHelper.getDeletableEntries(deletable);
	}

	/**
	 * Helper method to notify all the observers of added and removed items
	 * 
	 * @param toAdd
	 *            list
	 * @param toRemove
	 *            list
	 */
	final void notifyObservers(List<QuickNav> toAdd, final List<QuickNav> toRemove) {
		// For each observer, removals are delivered before additions, and null or empty lists are
		// skipped.
		for (QuickStartObserver observer : observers) {
			if (toRemove != null && toRemove.size() > 0) {
				observer.onItemsRemoved(toRemove);
			}
			if (toAdd != null && toAdd.size() > 0) {
				observer.onItemsAdded(toAdd);
			}
		}
	}

	/**
	 * Helper method that tell all observers that some values have been updated
	 * in the DB
	 * 
	 */
	private void notifyObserversUpdated() {
		for (QuickStartObserver observer : observers) {
			observer.onItemsUpdated();
		}
	}

	/**
	 * Add an observer to respond to updated menu items
	 * 
	 * @param observer
	 */
	public void addObserver(QuickStartObserver observer) {
		observers.add(observer);
	}

	/**
	 * Remove an observer
	 * 
	 * @param observer
	 */
	public void removeObserver(QuickStartObserver observer) {
		observers.remove(observer);
	}

}
