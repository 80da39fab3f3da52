/*
 * Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK), which no registry here serves.
 * Sign-in and posting to social networks are not rebuilt: getPlatform hands out a plain Platform for
 * each network name, one per name while the app runs, so an authorization holds as the SDK's saved
 * sign-in would.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	/**
	 * Nothing to set up: there are no app keys and no network.
	 */
	public static void initSDK(Context context) {
	}

	/**
	 * The platform of that name, not authorized until its authorize().
	 */
	public static synchronized Platform getPlatform(Context context, String name) {
		// The context is not used, and each name gets a plain Platform rather than the network's
		// own Platform subclass that the real SDK returns.
		if (!platforms.containsKey(name)) {
			platforms.put(name, new Platform(name));
		}
		return platforms.get(name);
	}
}
