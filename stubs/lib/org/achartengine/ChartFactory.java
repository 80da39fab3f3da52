/*
 * Stand-in for AChartEngine's ChartFactory (org.achartengine.ChartFactory), which no registry here
 * serves: makes the time chart view.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
	/**
	 * A view that draws the dataset's time series with the renderer's settings, x labels in the
	 * given SimpleDateFormat pattern. It reads both on each draw, so later changes show on the next
	 * invalidate().
	 */
	public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String format) {
		return new GraphicalView(context, dataset, renderer, format);
	}
}
