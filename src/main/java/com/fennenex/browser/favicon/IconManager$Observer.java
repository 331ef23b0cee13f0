package com.fennenex.browser.favicon;

import android.graphics.Bitmap;

public interface IconManager$Observer {
	/**
	 * Called on a pool thread after a small icon is stored, with the url exactly as passed to
	 * saveFavicon.
	 */
	public abstract void onMostVisitedIcon(String url, Bitmap bitmap);
}
