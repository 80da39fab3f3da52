/*
 * Button whose background is a drawable chosen from its styled attributes and which dims that
 * background while pressed. The constructor reads two resource ids from the vidonnButton
 * attributes and sets the first as the background. onTouchEvent lowers the background alpha to 100
 * on press and restores 255 on release or cancel, before the button's own touch handling runs.
 */
package com.sz.vidonn2.module;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.daltezo.gmbh.R;

public class Module_VidonnButton extends Button {
	private int image_BeforeKeydownID;
	private int image_OnKeydownID;
	private int color_BeforeKeydown = 0x120052;
	private int color_OnKeydown = 0x006644;
	
	private Bitmap backBitmap;
	private Drawable drawable;
	private int sdk;
	
	public Module_VidonnButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attribute indexes 0 and 1 fall back to the default and keydown drawables when the layout
		// does not set them.
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.vidonnButton);
		image_BeforeKeydownID = typeArray.getResourceId(0, R.drawable.btn_default);
		image_OnKeydownID = typeArray.getResourceId(1, R.drawable.btn_default_keydown);
		
		sdk = Build.VERSION.SDK_INT;

		// setBackground exists only from API 16, so older systems use setBackgroundDrawable.
		if(sdk < 16){
			setBackgroundDrawable(getResources().getDrawable(image_BeforeKeydownID));

		}else {
			setBackground(getResources().getDrawable(image_BeforeKeydownID));

		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	protected void action() {
		setBackgroundColor(color_BeforeKeydown);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
		        	// The background is mutated first, so views sharing its resource keep their alpha.
		        	getBackground().mutate().setAlpha(100);
		        }
		        
		        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
		        	getBackground().setAlpha(255);
		        }
        
        
        // Returning the button's own result keeps normal click handling.
        return super.onTouchEvent(event);
    }
}
