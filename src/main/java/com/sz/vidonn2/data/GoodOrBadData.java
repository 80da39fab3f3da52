package com.sz.vidonn2.data;

import java.util.ArrayList;

/**
 * The evaluations the user received (GetGoodOrBadList), one GoodOrBadInfo per UserIdGood element.
 */
public class GoodOrBadData {
	/**
	 * Never null; an answer with no UserIdGood elements leaves it empty.
	 */
	public ArrayList<GoodOrBadInfo> goodOrBadInfoList = new ArrayList<GoodOrBadInfo>();
	/**
	 * getGoodOrBadInfo() does not set this field.
	 */
	public GoodOrBadInfo goodOrBadDataInfoItem;

	/**
	 * A new, empty item; the parser adds it to goodOrBadInfoList itself when the item's element closes.
	 */
	public GoodOrBadInfo getGoodOrBadInfo() {
		// A different object on every call, and it is not added to the list here.
		return new GoodOrBadInfo();
	}

	/**
	 * One evaluation; GoodType "1" is a good one.
	 */
	public static class GoodOrBadInfo {
		private String goodNicname;
		private String goodCreateTime;
		private String goodGood;
		private String goodNotGood;
		private String goodUserId;
		private String goodUheadImg;
		/**
		 * Text, so test it with "1".equals(goodType), not ==. It is null when the element was
		 * missing.
		 */
		private String goodType;
		private String goodSupportUserId;

		public String getGoodNicname() {
			return goodNicname;
		}

		public void setGoodNicname(String goodNicname) {
			this.goodNicname = goodNicname;
		}

		public void setGoodCreateTime(String goodCreateTime) {
			this.goodCreateTime = goodCreateTime;
		}

		public void setGoodGood(String goodGood) {
			this.goodGood = goodGood;
		}

		public void setGoodNotGood(String goodNotGood) {
			this.goodNotGood = goodNotGood;
		}

		public void setGoodUserId(String goodUserId) {
			this.goodUserId = goodUserId;
		}

		public void setGoodUheadImg(String goodUheadImg) {
			this.goodUheadImg = goodUheadImg;
		}

		public String getGoodType() {
			return goodType;
		}

		public void setGoodType(String goodType) {
			this.goodType = goodType;
		}

		public String getGoodSupportUserId() {
			return goodSupportUserId;
		}

		public void setGoodSupportUserId(String goodSupportUserId) {
			this.goodSupportUserId = goodSupportUserId;
		}
	}
}
