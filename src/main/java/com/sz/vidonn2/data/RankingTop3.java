/*
 * Holds the three top-ranked users as parallel arrays of length three, indexed by place 0 to 2.
 * The getters hand out the arrays themselves, so writing into one changes this object. The array
 * setters replace a whole column, while setIcon fills one place at a time.
 */
package com.sz.vidonn2.data;

import android.graphics.drawable.BitmapDrawable;

/**
 * The three best users of the ranking (GetTop3Ranking): each array holds one value per place.
 */
public class RankingTop3 {
	private String[] name = new String[3];
	private String[] isFriend = new String[3];
	private String[] iconUrl = new String[3];
	private String[] step = new String[3];
	private String[] userid = new String[3];
	private String[] usex = new String[3];
	private BitmapDrawable[] icon = new BitmapDrawable[3];

	/**
	 * The index must be 0 to 2; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public void setIcon(BitmapDrawable icon, int index) {
		this.icon[index] = icon;
	}

	public String[] getName() {
		return name;
	}

	public void setName(String[] name) {
		this.name = name;
	}

	public String[] getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(String[] isFriend) {
		this.isFriend = isFriend;
	}

	public String[] getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String[] iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setStep(String[] step) {
		this.step = step;
	}

	public String[] getUserid() {
		return userid;
	}

	public void setUserid(String[] userid) {
		this.userid = userid;
	}

	public void setUsex(String[] usex) {
		this.usex = usex;
	}
}
