/*
 * Mutable holder for one app's icon, display name, package name and on/off flag, set and read
 * through plain accessors with no checks or copying.
 */
package com.sz.vidonn2.data;

import android.graphics.drawable.Drawable;

/**
 * An installed app in the list of apps whose notifications go to the bracelet.
 */
public class AppPackageInfo {
	private Drawable appIcon;
	private String appName;
	private String appPackage;
	/**
	 * Starts false, so an item stays off until setEnabled(true) is called.
	 */
	private boolean enabled;

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
