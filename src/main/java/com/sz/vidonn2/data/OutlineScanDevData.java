package com.sz.vidonn2.data;

/**
 * A bracelet found by the scan, placed by OutlineScanView at (x, y) from its signal strength.
 */
public class OutlineScanDevData {
	private String devName;
	private int rssi;
	/**
	 * x and y are 0 until OutlineScanView places the device.
	 */
	private int x;
	private int y;

	public String getDevName() {
		return devName;
	}

	public int getRssi() {
		return rssi;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
}
