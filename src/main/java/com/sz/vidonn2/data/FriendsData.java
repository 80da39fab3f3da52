/*
 * Groups FriendInfo records in friendsList and keeps one working item in friendInfoItem. Nothing
 * here ties the two together, so the caller fills an item from getFriendInfo, may park it in
 * friendInfoItem, and appends it to the list itself. Every text field is a String, numbers
 * included.
 */
package com.sz.vidonn2.data;

import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;

/**
 * The friends list (FriendList) or a friend search (FriendSearch), one FriendInfo per Users element.
 */
public class FriendsData {
	/**
	 * Created empty with the object and never replaced here, so readers can iterate it without a
	 * null check.
	 */
	public ArrayList<FriendInfo> friendsList = new ArrayList<FriendInfo>();
	/**
	 * Null until a caller assigns it; getFriendInfo does not set it.
	 */
	public FriendInfo friendInfoItem;

	/**
	 * A new, empty item; the parser adds it to friendsList itself when the item's element closes.
	 */
	public FriendInfo getFriendInfo() {
		// Allocates a fresh FriendInfo on each call, with every field null.
		return new FriendInfo();
	}

	/**
	 * One friend; DrawableImg is the downloaded picture.
	 */
	public static class FriendInfo {
		private String loginID;
		private String nicname;
		private String introduce;
		private String status;
		private String num;
		private String uheadImgUrl;
		private String syncTime;
		private String userScore;
		private String userLevel;
		private String userLevelEn;
		/**
		 * Steps and score stay as text; a reader that parses them must handle null or non-digit
		 * values.
		 */
		private String step;
		private String usex;
		private String email;
		private String mobile;
		/**
		 * Null until setDrawableImg is called, so views that show it must handle a missing
		 * picture.
		 */
		private BitmapDrawable drawableImg;

		public String getLoginID() {
			return loginID;
		}

		public void setLoginID(String loginID) {
			this.loginID = loginID;
		}

		public String getNicname() {
			return nicname;
		}

		public void setNicname(String nicname) {
			this.nicname = nicname;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getUheadImgUrl() {
			return uheadImgUrl;
		}

		public void setUheadImgUrl(String uheadImgUrl) {
			this.uheadImgUrl = uheadImgUrl;
		}

		public void setSyncTime(String syncTime) {
			this.syncTime = syncTime;
		}

		public String getUserScore() {
			return userScore;
		}

		public void setUserScore(String userScore) {
			this.userScore = userScore;
		}

		public void setUserLevel(String userLevel) {
			this.userLevel = userLevel;
		}

		public String getUserLevelEn() {
			return userLevelEn;
		}

		public void setUserLevelEn(String userLevelEn) {
			this.userLevelEn = userLevelEn;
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

		public void setEmail(String email) {
			this.email = email;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public BitmapDrawable getDrawableImg() {
			return drawableImg;
		}

		public void setDrawableImg(BitmapDrawable drawableImg) {
			this.drawableImg = drawableImg;
		}
	}
}
