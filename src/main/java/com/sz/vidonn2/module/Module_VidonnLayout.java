/*
 * Relative layout that shows a white background and switches to the keydown colour while a finger
 * is down. Any move, release or cancel restores white, so even a small drag drops the highlight at
 * once.
 */
package com.sz.vidonn2.module;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.daltezo.gmbh.R;

public class Module_VidonnLayout extends RelativeLayout {

	private int color_BeforeKeydown = 0x120052;
	public Module_VidonnLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xffffffff);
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
		
		switch(event.getAction()){         
	        case MotionEvent.ACTION_DOWN:         
	        	// The keydown colour is looked up from resources on each press.
	        	setBackgroundColor(getResources().getColor(R.color.personal_layout_keydown));
	            break;
	        case MotionEvent.ACTION_MOVE:
	        	setBackgroundColor(0xffffffff);
	            break;
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL:
	        	setBackgroundColor(0xffffffff);
	            break;
		}
        // The layout's own handling runs its click listener. The event is always consumed, so
        // children and parents never see this touch sequence.
        super.onTouchEvent(event);
        return true;
    }
}
