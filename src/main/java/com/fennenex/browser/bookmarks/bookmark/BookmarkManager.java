/*
 * Singleton front for the bookmark database that runs each helper call as a task on a shared
 * thread pool. It hands results to the caller's listener through ThreadUtils.getWrapperListener.
 * Saving first looks the url up, then either queues an insert and reports a new save, or reports
 * that the page is already saved, with both answers posted through ThreadUtils.runOnUiThread. It
 * also remembers the folder of the last new save and falls back to the root folder's id when there
 * is none.
 */
package com.fennenex.browser.bookmarks.bookmark;

import android.content.Context;

import com.fennenex.browser.bookmarks.folder.FolderManager;
import com.fennenex.browser.utils.NtentThreadPool;
import com.fennenex.browser.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class BookmarkManager {
	
	private static BookmarkManager manager;
	private static Context context;
	BookmarkDbHelper bookmarkDbHelper = null;
	long lastSavedFolderId = -1;
	ExecutorService threadPool;
	
	private BookmarkManager(Context context) {
		BookmarkManager.context = context;
		bookmarkDbHelper = new BookmarkDbHelper(context);
		threadPool = NtentThreadPool.getInstance();
	}
	
	/**
	 * The first call's context builds the instance and its database helper; contexts passed in
	 * later calls are ignored.
	 */
	public static BookmarkManager getInstance(Context context) {
		if( manager == null) {
			manager = new BookmarkManager(context);
		}
		return manager;
	}
	
	/**
	 * A missing id is passed to the listener as null.
	 */
	public void getBookmarkFromDb(final long bookmarkId, final ThreadUtils.ReceiveListener<Bookmark> receiveListener) {
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				Bookmark bookmark = bookmarkDbHelper.getBookmarkFromBookmarkId(bookmarkId);
				ThreadUtils.getWrapperListener(receiveListener).onReceive(bookmark);
			}
		});
	}
	
	public void getBookmarkFromDb(final String url, final ThreadUtils.ReceiveListener<Bookmark> receiveListener) {
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				Bookmark bookmark = bookmarkDbHelper.getBookmarkFromUrl(url);
				ThreadUtils.getWrapperListener(receiveListener).onReceive(bookmark);
			}
		});
	}
	
	public void saveBookmark(final String url, final String name, final int folderId, final SavedListener listener) {
		getBookmarkFromDb(url, new ThreadUtils.ReceiveListener<Bookmark>() {
			
			@Override
			public void onReceive(Bookmark data) {
				// Null means no row has this url yet. The insert is queued as a separate task and
				// onPageSaved is posted right after, so the row may not be written yet when the
				// listener runs.
				if (data == null) {
					lastSavedFolderId = folderId;
					addBookmark(url, name, folderId);
					ThreadUtils.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onPageSaved();
						}
					});
				} else {					
					ThreadUtils.runOnUiThread(new Runnable() {						
						@Override
						public void run() {
							listener.onPageAlreadySaved();
						}
					});					
				}
			}
			
		});
	}

	final void addBookmark(final String url, final String name, final int folderId) {
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				bookmarkDbHelper.addBookmark(url, name, folderId);
			}
		});
	}

	/**
	 * Runs in the background with no callback; on a url clash the helper leaves the stored row
	 * unchanged.
	 */
	public void updateBookmark(final Bookmark bookmark, final String url, final String name, final int folderId) {
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				bookmarkDbHelper.updateBookmark(bookmark, url, name, folderId);
			}
		});
	}

	/**
	 * Deletes by the bookmark's id alone; its url and name are not checked.
	 */
	public void removeBookmark(final Bookmark bookmark) {
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				bookmarkDbHelper.deleteBookmark(bookmark);
			}
		});
	}

	public void removeAllBookmarks() {
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				bookmarkDbHelper.deleteAllBookmarks();
			}
		});
	}
	
	public void removeBookmarksFromFolderId(final int folderId) {
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				bookmarkDbHelper.deleteBookmarksFromFolderId(folderId);
			}
		});
	}
	
	/**
	 * Counts every row in the table, not only those in one folder.
	 */
	public void getBookmarksCount(final ThreadUtils.ReceiveListener<Integer> receiveListener) {
		NtentThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				int count = bookmarkDbHelper.getBookmarksCount();
				ThreadUtils.getWrapperListener(receiveListener).onReceive(count);
			}
		});
	}
	
	public void getAllBookmarks(final ThreadUtils.ReceiveListener<ArrayList<Bookmark>> receiveListener) {
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				ArrayList<Bookmark> bookmarks = bookmarkDbHelper.getAllBookmarks();
				ThreadUtils.getWrapperListener(receiveListener).onReceive(bookmarks);
			}
		});
	}
	
	public void getBookmarksFromFolderId(final int folderId, final ThreadUtils.ReceiveListener<ArrayList<Bookmark>> receiveListener) {
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				ArrayList<Bookmark> bookmarks = bookmarkDbHelper.getBookmarksFromFolderId(folderId);
				ThreadUtils.getWrapperListener(receiveListener).onReceive(bookmarks);
			}
		});
	}
	
	/**
	 * Runs the query on the calling thread and waits for it, taking the same helper lock as the
	 * pool tasks.
	 */
	public ArrayList<Bookmark> getBookmarksFromFolderId(int folderId) {
		return bookmarkDbHelper.getBookmarksFromFolderId(folderId);
	}
	
	public long getLastSavedFolderId() {
		// A value of -1 means there has been no new save yet, so the root folder's id is fetched
		// and cached until a later save replaces it.
		if (lastSavedFolderId < 0) {
			lastSavedFolderId = FolderManager.getInstance(context).getRootFolder().getFolderId();
		}
		return lastSavedFolderId;
	}

	/**
	 * Answer to BookmarkManager.saveBookmark, called on the UI thread.
	 */
	public interface SavedListener {
		void onPageSaved();

		void onPageAlreadySaved();
	}
}
