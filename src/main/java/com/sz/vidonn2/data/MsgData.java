/*
 * Collects MsgDataInfo records in msgList, with msgDataInfo as a working slot the caller fills and
 * appends itself; getMsgDataInfo only allocates. Each record carries a numeric type plus text
 * fields, all left null until set.
 */
package com.sz.vidonn2.data;

import java.util.ArrayList;

/**
 * Messages: friend requests (type 1) and PK invitations (type 2).
 */
public class MsgData {
	public ArrayList<MsgDataInfo> msgList = new ArrayList<MsgDataInfo>();
	/**
	 * Null until a caller assigns it; nothing in this class copies it into msgList.
	 */
	public MsgDataInfo msgDataInfo;

	/**
	 * A new, empty item; the parser adds it to msgList itself when the item's element closes.
	 */
	public MsgDataInfo getMsgDataInfo() {
		// A fresh record per call, with type 0 and all strings null.
		return new MsgDataInfo();
	}

	/**
	 * One message; Type 1 is a friend request, 2 a PK invitation.
	 */
	public static class MsgDataInfo {
		/**
		 * Defaults to 0, which is neither 1 nor 2, so a record whose type was never set matches
		 * neither kind of message.
		 */
		private int type;
		private String loginID;
		private String nicname;
		private String uheadImg;
		private String usex;
		private String introduce;
		private String status;
		private String createDate;
		private String pkName;
		private String starttime;
		private String endtime;
		/**
		 * Score and status are kept as raw text, not parsed.
		 */
		private String vScore;
		private String pStatus;
		private String pkID;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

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

		public void setUheadImg(String uheadImg) {
			this.uheadImg = uheadImg;
		}

		public void setUsex(String usex) {
			this.usex = usex;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}

		public void setPKName(String pkName) {
			this.pkName = pkName;
		}

		public void setStarttime(String starttime) {
			this.starttime = starttime;
		}

		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}

		public void setVScore(String vScore) {
			this.vScore = vScore;
		}

		public void setPStatus(String pStatus) {
			this.pStatus = pStatus;
		}

		public String getPKID() {
			return pkID;
		}

		public void setPKID(String pkID) {
			this.pkID = pkID;
		}
	}
}
