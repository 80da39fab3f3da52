/*
 * Stand-in for AChartEngine's TimeSeries (org.achartengine.model.TimeSeries), which no registry here
 * serves: a list of (time, value) points, x in milliseconds. The chart draws no legend, so the
 * title is not kept.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeSeries {
	private final List<double[]> points = new ArrayList<double[]>();

	/**
	 * The real TimeSeries keeps this title for getTitle.
	 */
	public TimeSeries(String title) {
	}

	public void add(Date x, double y) {
		points.add(new double[] { x.getTime(), y });
	}

	public int getItemCount() {
		return points.size();
	}

	public double getX(int index) {
		return points.get(index)[0];
	}

	public double getY(int index) {
		return points.get(index)[1];
	}
}
