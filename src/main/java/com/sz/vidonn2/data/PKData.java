/*
 * Collects PKItem records in PKList, with pkItem as a working slot; getPKItem only allocates, so
 * the caller fills an item and adds it to the list. Each item pairs a my* side with a comp* side
 * of ID, name, head image and steps, all as text, plus a BitmapDrawable kept in compHead.
 */
package com.sz.vidonn2.data;

import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;

/**
 * The PK list (NewPKItemList), one PKItem per PkItems element.
 */
public class PKData {
	/**
	 * Created empty with the object and never reassigned here.
	 */
	public ArrayList<PKItem> PKList = new ArrayList<PKItem>();
	/**
	 * Null until a caller assigns it.
	 */
	public PKItem pkItem;

	/**
	 * A new, empty item; the parser adds it to PKList itself when the item's element closes.
	 */
	public PKItem getPKItem() {
		// A fresh item per call: ID, name and status read as empty strings, every other field as
		// null.
		return new PKItem();
	}

	/**
	 * One PK. PKID, PKName and PKStatus start empty: the database keeps none of them, and the PK
	 * list reads the status without a null check.
	 */
	public static class PKItem {
		private String myID;
		private String myName;
		/**
		 * Starts as an empty string, so getPKID returns "" rather than null until set;
		 * setPKID(null) would bring null back.
		 */
		private String pkID = "";
		private String myHeadImg;
		private String compID;
		private String compName;
		private String compHeadImg;
		/**
		 * vScore, the step counts and remainingTime are kept as raw strings; a reader that parses
		 * them must handle null and non-digit text.
		 */
		private String vScore;
		private String mySteps;
		private String compSteps;
		private String remainingTime;
		private String pkName = "";
		private String pkStatus = "";
		/**
		 * Null until setCompHead is called.
		 */
		private BitmapDrawable compHead;

		public String getMyID() {
			return myID;
		}

		public void setMyID(String myID) {
			this.myID = myID;
		}

		public String getMyName() {
			return myName;
		}

		public void setMyName(String myName) {
			this.myName = myName;
		}

		public String getPKID() {
			return pkID;
		}

		public void setPKID(String pkID) {
			this.pkID = pkID;
		}

		public String getMyHeadImg() {
			return myHeadImg;
		}

		public void setMyHeadImg(String myHeadImg) {
			this.myHeadImg = myHeadImg;
		}

		public String getCompID() {
			return compID;
		}

		public void setCompID(String compID) {
			this.compID = compID;
		}

		public String getCompName() {
			return compName;
		}

		public void setCompName(String compName) {
			this.compName = compName;
		}

		public String getCompHeadImg() {
			return compHeadImg;
		}

		public void setCompHeadImg(String compHeadImg) {
			this.compHeadImg = compHeadImg;
		}

		public String getvScore() {
			return vScore;
		}

		public void setvScore(String vScore) {
			this.vScore = vScore;
		}

		public String getMySteps() {
			return mySteps;
		}

		public void setMySteps(String mySteps) {
			this.mySteps = mySteps;
		}

		public String getCompSteps() {
			return compSteps;
		}

		public void setCompSteps(String compSteps) {
			this.compSteps = compSteps;
		}

		public String getRemainingTime() {
			return remainingTime;
		}

		public void setRemainingTime(String remainingTime) {
			this.remainingTime = remainingTime;
		}

		public String getPKName() {
			return pkName;
		}

		public void setPKName(String pkName) {
			this.pkName = pkName;
		}

		public String getPKStatus() {
			return pkStatus;
		}

		public void setPKStatus(String pkStatus) {
			this.pkStatus = pkStatus;
		}

		public BitmapDrawable getCompHead() {
			return compHead;
		}

		public void setCompHead(BitmapDrawable compHead) {
			this.compHead = compHead;
		}
	}
}
