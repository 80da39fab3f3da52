/*
 * Draws an ImageView's picture clipped to the largest circle that fits the view, centred in it.
 */
package com.sz.vidonn2.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The user's picture in the left menu, drawn inside a circle.
 */
public class HeadIcon extends ImageView {
	private Path circle = new Path();

	public HeadIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		circle.reset();
		// Rebuilt on every draw so a resize is picked up; a 120×80 view gives radius 40 centred at
		// (60, 40).
		circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(circle);
		super.onDraw(canvas);
		canvas.restore();
	}
}
