package com.sz.vidonn2.data;

import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;

/**
 * The top-50 ranking (GetTop50Ranking), one RankingInfo per Rankings element.
 */
public class RankingTop50 {
	/**
	 * Items are appended as their elements close, so the list keeps the reply's order.
	 */
	public ArrayList<RankingInfo> rankingList = new ArrayList<RankingInfo>();
	public RankingInfo rankingInfoItem;

	/**
	 * A new, empty item; the parser adds it to rankingList itself when the item's element closes.
	 */
	public RankingInfo getRankingInfo() {
		// Each call makes a fresh item, so an item already in rankingList is never overwritten by
		// the next element.
		return new RankingInfo();
	}

	/**
	 * One ranked user; Friends tells whether they are already the user's friend.
	 */
	public static class RankingInfo {
		private String loginID;
		private String name;
		private String num;
		private String step;
		private String usex;
		private String uheadImgUrl;
		/**
		 * Both stay at their defaults until set: not a friend, and no picture.
		 */
		private boolean friends;
		private BitmapDrawable drawableImg;

		public String getLoginID() {
			return loginID;
		}

		public void setLoginID(String loginID) {
			this.loginID = loginID;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getStep() {
			return step;
		}

		public void setStep(String step) {
			this.step = step;
		}

		public String getUsex() {
			return usex;
		}

		public void setUsex(String usex) {
			this.usex = usex;
		}

		public String getUheadImgUrl() {
			return uheadImgUrl;
		}

		public void setUheadImgUrl(String uheadImgUrl) {
			this.uheadImgUrl = uheadImgUrl;
		}

		public boolean getFriends() {
			return friends;
		}

		public void setFriends(boolean friends) {
			this.friends = friends;
		}

		public BitmapDrawable getDrawableImg() {
			return drawableImg;
		}

		public void setDrawableImg(BitmapDrawable drawableImg) {
			this.drawableImg = drawableImg;
		}
	}
}
