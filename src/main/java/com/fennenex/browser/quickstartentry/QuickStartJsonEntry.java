package com.fennenex.browser.quickstartentry;

import android.content.Context;

import org.json.JSONObject;

/**
 * One preset of R.raw.quickstartentries: {"static_name", "title", "url", "icon"}. The title and
 * the icon may name a string or drawable resource; a title naming none is used as written, and a
 * missing icon gives 0.
 */
class QuickStartJsonEntry {
	private final String url;
	private final String title;
	private final String staticName;
	private final int iconDrawable;

	QuickStartJsonEntry(Context context, JSONObject entry) {
		String packageName = context.getPackageName();
		url = entry.optString("url");
		staticName = entry.optString("static_name");
		String titleName = entry.optString("title");
		int titleId = context.getResources().getIdentifier(titleName, "string", packageName);
		title = titleId != 0 ? context.getString(titleId) : titleName;
		iconDrawable = context.getResources().getIdentifier(entry.optString("icon"), "drawable", packageName);
	}

	String getUrl() {
		return url;
	}

	String getTitle() {
		return title;
	}

	String getStaticName() {
		return staticName;
	}

	int getIconDrawable() {
		return iconDrawable;
	}
}
