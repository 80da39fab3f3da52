package com.sz.vidonn2.net;

import android.graphics.drawable.BitmapDrawable;

/**
 * A picture to download: its URL, the cache file name, whose it is (type: 0 or 5 the user, 1 a
 * friend, 2 a search result, 3 the top 3, 4 the top 50; index: the row) and, once fetched, the
 * picture.
 */
public class DownImag {
	/**
	 * nicname has a setter only and is never read here.
	 */
	private String nicname;
	private int index;
	/**
	 * type decides which list the picture belongs to; index means a row only for the list types.
	 */
	private int type;
	private String imgName;
	private String url;
	/**
	 * imag stays null until the picture has been fetched.
	 */
	private BitmapDrawable imag;

	public void setNicname(String nicname) {
		this.nicname = nicname;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public BitmapDrawable getImag() {
		return imag;
	}

	public void setImag(BitmapDrawable imag) {
		this.imag = imag;
	}
}
