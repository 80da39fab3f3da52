/*
 * Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK), which no registry here serves.
 * Sign-in and posting to social networks are not rebuilt: getPlatform hands out a plain Platform for
 * each network the app names, one per name while the app runs, so an authorization holds as the
 * SDK's saved sign-in would.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	private static final String[] NAMES = { Facebook.NAME, Twitter.NAME, SinaWeibo.NAME, TencentWeibo.NAME, WechatMoments.NAME };
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	/**
	 * Nothing to set up: there are no app keys and no network.
	 */
	public static void initSDK(Context context) {
	}

	/**
	 * The platform of a known name, not authorized until its authorize(), or null for any other name.
	 */
	public static synchronized Platform getPlatform(Context context, String name) {
		if (!platforms.containsKey(name) && Arrays.asList(NAMES).contains(name)) {
			platforms.put(name, new Platform(name));
		}
		return platforms.get(name);
	}
}
