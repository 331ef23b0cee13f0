/*
 * Holds a bookmark's id, URL, name and the id of its folder, all set once by the constructor and
 * only read afterwards through getters.
 */
package com.fennenex.browser.bookmarks.bookmark;

import java.io.Serializable;

/**
 * One bookmark row. Serializable because a Folder carries its bookmarks through a Bundle.
 */
public class Bookmark implements Serializable {

	private int bookmarkId;
	private String bookmarkUrl;
	private String bookmarkName;
	/**
	 * Only the folder's id is stored, not the folder, so serializing a bookmark does not pull its
	 * folder along.
	 */
	private int folderId;

	public Bookmark(int bookmarkId, String bookmarkUrl, String bookmarkName, int folderId) {
		this.bookmarkId = bookmarkId;
		this.bookmarkUrl = bookmarkUrl;
		this.bookmarkName = bookmarkName;
		this.folderId = folderId;
	}

	public int getBookmarkId() {
		return bookmarkId;
	}

	public String getBookmarkUrl() {
		return bookmarkUrl;
	}

	public String getBookmarkName() {
		return bookmarkName;
	}

	public int getFolderId() {
		return folderId;
	}
}
