/*
 * Carries the profile as bare getter and setter pairs with no checks or conversion. Numbers such
 * as height, weight, score and login count therefore stay as text, and callers parse them.
 */
package com.sz.vidonn2.data;

/**
 * The user's profile as the server's GetUserInfo reply gives it. Every field starts as null:
 * LoginActivity takes a null weight for an unfinished profile.
 */
public class UserInfoData {
	private String email;
	private String mobile;
	/**
	 * DataManager fills this from the config key Nicname, as DataManagerTest checks.
	 */
	private String name;
	private String headImgUrl;
	private String score;
	private String level;
	private String levelEn;
	private String introduce;
	private String sex;
	private String birthday;
	private String height;
	/**
	 * Kept in the config file under Uweight; DataManager.setUserInfoData writes it back there, and
	 * after cleanConfig a freshly read profile has it null again.
	 */
	private String weight;
	private String deviceID;
	private String createDate;
	private String lastLoginDate;
	private String loginCount;
	/**
	 * DataManager reads this from the config key goal.
	 */
	private String scoreTaget;
	/**
	 * The only numeric field, so it starts at 0 rather than null.
	 */
	private int sedentary;

	public String getEmail() {
		return email;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLevelEn() {
		return levelEn;
	}

	public void setLevelEn(String levelEn) {
		this.levelEn = levelEn;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getLastLoginDate() {
		return lastLoginDate;
	}

	public void setLastLoginDate(String lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}

	public String getLoginCount() {
		return loginCount;
	}

	public void setLoginCount(String loginCount) {
		this.loginCount = loginCount;
	}

	public String getScoreTaget() {
		return scoreTaget;
	}

	public void setScoreTaget(String scoreTaget) {
		this.scoreTaget = scoreTaget;
	}

	public int getSedentary() {
		return sedentary;
	}

	public void setSedentary(int sedentary) {
		this.sedentary = sedentary;
	}
}
