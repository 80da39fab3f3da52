/*
 * Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk.wechat.moments.WechatMoments), which no registry here serves:
 * its share parameters (the app names the platform "WechatMoments" itself).
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments {
	public static class ShareParams extends Platform.ShareParams {
	}
}
