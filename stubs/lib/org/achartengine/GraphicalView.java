/*
 * Stand-in for AChartEngine's GraphicalView (org.achartengine.GraphicalView), which no registry here
 * serves: a small time chart. It fills the margins and the plot area with the renderer's colours,
 * draws the grid, the axes and their labels, and each series as a line in its renderer's colour,
 * x from the points' times and y scaled from 0 (or the lowest value) to the highest value.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Draws the chart itself in onDraw, from the dataset and renderer it holds, and handles no
 * touches; AChartEngine's GraphicalView instead takes a chart object that does the drawing, and
 * zooms and pans on touch.
 */
public class GraphicalView extends View {
	private static final int LABELS = 5;
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final SimpleDateFormat format;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String format) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		this.format = new SimpleDateFormat(format);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float text = renderer.getLabelsTextSize();
		float left = text * 3, top = text, right = getWidth() - text * 1.5f, bottom = getHeight() - text * 2;
		canvas.drawColor(renderer.getMarginsColor());
		if (renderer.isApplyBackgroundColor()) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(renderer.getBackgroundColor());
			canvas.drawRect(left, top, right, bottom, paint);
		}
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = 0, maxY = -Double.MAX_VALUE;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			TimeSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				minX = Math.min(minX, series.getX(i));
				maxX = Math.max(maxX, series.getX(i));
				minY = Math.min(minY, series.getY(i));
				maxY = Math.max(maxY, series.getY(i));
			}
		}
		boolean empty = minX > maxX;
		if (maxX <= minX) {
			maxX = minX + 1;
		}
		if (maxY <= minY) {
			maxY = minY + 1;
		}
		paint.setTextSize(text);
		paint.setStrokeWidth(1);
		for (int i = 0; i <= LABELS; i++) {
			float x = left + (right - left) * i / LABELS;
			float y = bottom - (bottom - top) * i / LABELS;
			paint.setColor(renderer.getAxesColor());
			if (renderer.isShowGrid()) {
				paint.setAlpha(0x60);
				canvas.drawLine(x, top, x, bottom, paint);
				canvas.drawLine(left, y, right, y, paint);
				paint.setAlpha(0xff);
			}
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(String.valueOf(Math.round(minY + (maxY - minY) * i / LABELS)), left - text / 4, y + text / 3, paint);
			if (!empty) {
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(format.format(new Date((long) (minX + (maxX - minX) * i / LABELS))), x, bottom + text * 1.25f, paint);
			}
		}
		paint.setColor(renderer.getAxesColor());
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		for (int s = 0; s < dataset.getSeriesCount() && s < renderer.getSeriesRendererCount(); s++) {
			TimeSeries series = dataset.getSeriesAt(s);
			Path path = new Path();
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = (float) (left + (right - left) * (series.getX(i) - minX) / (maxX - minX));
				float y = (float) (bottom - (bottom - top) * (series.getY(i) - minY) / (maxY - minY));
				if (i == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			paint.setColor(renderer.getSeriesRendererAt(s).getColor());
			canvas.drawPath(path, paint);
		}
		paint.setStyle(Paint.Style.FILL);
	}
}
