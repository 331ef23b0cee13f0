/*
 * Holds the values of one quick-start row: id, URL, title, display order, deletable flag and
 * static name, plus an icon id that is set separately. After construction only the order, static
 * name and icon can change. Equality goes by identity, then by static name or URL.
 */
package com.fennenex.browser.quickstartentry;

public class QuickNav {
	private int entryId;
	private String entryUrl;
	private String entryTitle;
	private int displayOrder;
	private boolean deleteable;
	private String staticName;
	/**
	 * The constructor never sets this, so it stays 0 until setDisplayIcon is called.
	 */
	private int displayIcon;

	public QuickNav(int id, String url, String title, int order, boolean deletable,
			String staticName) {
		this.entryId = id;
		this.entryUrl = url;
		this.entryTitle = title;
		this.displayOrder = order;
		this.deleteable = deletable;
		this.staticName = staticName;
	}

	public int getEntryId() {
		return entryId;
	}

	public String getEntryUrl() {
		return entryUrl;
	}

	public String getEntryTitle() {
		return entryTitle;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public boolean isDeleteable() {
		return deleteable;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}
	
	public void setStaticName(String name) {
		this.staticName = name;
	}
	
	public String getStaticName() {
		return this.staticName;
	}

	public int getDisplayIcon() {
		return displayIcon;
	}

	public void setDisplayIcon(int displayIcon) {
		this.displayIcon = displayIcon;
	}
	
	@Override
	public boolean equals(Object object) {
		// Identical objects match. Otherwise the argument's static name is compared when it has
		// one, and the URLs are compared when it does not.
		boolean sameSame = super.equals(object);
		if(!sameSame) {
			QuickNav nav = (QuickNav)object;
			if(nav.staticName != null) 
				sameSame = nav.staticName.equals(this.staticName);
			else
				sameSame = nav.entryUrl.equals(this.entryUrl);
		}
		return sameSame;
	}

}
