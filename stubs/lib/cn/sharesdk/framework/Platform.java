/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework.Platform), which no registry here serves.
 * Sign-in and posting to social networks are not rebuilt: authorize() marks the platform valid, and
 * share() accepts any share that carries a text or an image. Both answer at once, on the caller's
 * thread, through the listener; the app's listener only hands the result on to its own Handler.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.io.File;
import java.util.HashMap;

public class Platform {
	public static final int SHARE_IMAGE = 2;
	private static final int ACTION_AUTHORIZING = 1;
	private static final int ACTION_SHARE = 9;

	private final String name;
	private boolean valid = false;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public boolean isValid() {
		return valid;
	}

	public void authorize() {
		valid = true;
		if (listener != null) {
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
		}
	}

	/**
	 * onCancel is never called here; the real SDK calls it when the user backs out of a share.
	 */
	public void share(ShareParams params) {
		if (listener == null) {
			return;
		}
		boolean hasText = params.text != null && params.text.length() > 0;
		boolean hasImage = params.imageData != null || (params.imagePath != null && new File(params.imagePath).isFile());
		if (hasText || hasImage) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		} else {
			listener.onError(this, ACTION_SHARE, new IllegalArgumentException(name + ": nothing to share"));
		}
	}

	public static class ShareParams {
		private String text;
		private String imagePath;
		private Bitmap imageData;

		public void setText(String text) {
			this.text = text;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}

		/**
		 * share() tells a share by its text or image, so the type is not kept.
		 */
		public void setShareType(int shareType) {
		}
	}
}
