/*
 * Draws a ring and a progress arc with a whole-number percentage, styled from XML attributes with
 * defaults where none are given. setProgress may be called from any thread: it clamps the value
 * and posts a redraw. onDraw takes the centre from the width alone, for both x and y.
 */
package com.sz.vidonn2.module;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.daltezo.gmbh.R;

/**
 * The firmware update's progress: a ring, the arc done so far and the percentage in the middle.
 */
public class RoundProgressBar extends View {
	/**
	 * Values of the style attribute: STROKE draws an open arc plus the percentage text, while FILL
	 * draws a pie wedge and no text.
	 */
	public static final int STROKE = 0;
	public static final int FILL = 1;

	private Paint paint = new Paint();
	private int roundColor;
	private int roundProgressColor;
	private float roundWidth;
	private int textColor;
	private float textSize;
	private int max;
	private boolean textIsDisplayable;
	private int style;
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = typeArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = typeArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		// The two dimension defaults are used as raw pixels when the attribute is absent.
		roundWidth = typeArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		textColor = typeArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		textSize = typeArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		max = typeArray.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = typeArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = typeArray.getInt(R.styleable.RoundProgressBar_style, STROKE);
		typeArray.recycle();
		paint.setAntiAlias(true);
	}

	/**
	 * Values outside 0..max, which the update's file count can give, are held at the ends.
	 */
	public synchronized void setProgress(int progress) {
		// With max 100, a value of 130 becomes 100 and −5 becomes 0.
		this.progress = Math.max(0, Math.min(progress, max));
		// postInvalidate rather than invalidate lets a worker thread call this.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centre = getWidth() / 2f;
		// Pulling the radius in by half the stroke keeps the ring inside the view: width 200 and
		// roundWidth 10 give centre 100 and radius 95, so the outer edge reaches exactly 100.
		float radius = centre - roundWidth / 2;

		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		canvas.drawCircle(centre, centre, radius, paint);

		paint.setColor(roundProgressColor);
		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
		if (style == FILL) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// The sweep starts at the top (−90°) and runs clockwise; progress 25 of max 100 sweeps
			// 90°.
			canvas.drawArc(oval, -90, 360f * progress / max, true, paint);
		} else {
			canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
		}

		if (textIsDisplayable && style == STROKE) {
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			// Integer division floors the percentage: progress 1 of max 3 shows "33%".
			String percent = (100 * progress / max) + "%";
			canvas.drawText(percent, centre - paint.measureText(percent) / 2, centre + textSize / 2, paint);
		}
	}
}
