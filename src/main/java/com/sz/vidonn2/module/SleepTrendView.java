/*
 * Draws a day's roll counts as a filled line chart over three colored horizontal bands. setData
 * copies the rolls, caps large values and sets the rolls-per-pixel scale, then calls invalidate,
 * which leads to onDraw. onDraw always calls drawCoordinate to lay out the plot rectangle and
 * paint the bands and Y labels, and calls drawData only for 1 to 23 entries. The two draw methods
 * share the plot bounds, scale and one Paint, and drawCoordinate must run first in each pass
 * because drawData reads the bounds it sets.
 */
package com.sz.vidonn2.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.data.SleepData;

/**
 * X轴是睡眠的小时  Y轴是睡眠质量动作翻身次数
 */
public class SleepTrendView extends View {


    /**
     * Refreshed from getWidth() and getHeight() at the start of each draw method, so the starting
     * values only matter before the first draw.
     */
    private int viewWidth = 720;
    private int viewHight = 0;
    // 坐标点
    // X轴起点
    private int Trend_X_Start = 0;
    // X轴终点
    private int Trend_X_End = 0;
    // Y轴起点
    private int Trend_Y_Start = 0;
    // Y轴终点
    private int Trend_Y_End = 0;
    // X轴左边相对0X坐标偏移值
    private int offset_XL = 2;
    // X轴右边相对Trend_X_End坐标偏移值
    private int offset_XR = 2;
    // Y轴顶部相对0Y坐标偏移值
    private int offset_YT = 2;
    // Y轴底部偏移值
    private int offset_YB = 2;

    /**
     * Bounds of the whole plot rectangle. It is filled first and the other two bands cover it,
     * leaving only its top quarter in red; right_R also closes the fill path in drawData.
     */
    private int left_R = 0;
    private int top_R = 0;
    private int right_R = 0;
    private int bottom_R = 0;

    /**
     * Middle band, from one quarter to three quarters of the plot height, that is from 90 down to
     * 30 rolls.
     */
    private int left_Y = 0;
    private int top_Y = 0;
    private int right_Y = 0;
    private int bottom_Y = 0;

    /**
     * Bottom quarter band, covering 30 down to 0 rolls.
     */
    private int left_B = 0;
    private int top_B = 0;
    private int right_B = 0;
    private int bottom_B = 0;

    //X轴上点和点的间距
    private float spacing_X = 0;
    // 图表缩放比例
    private float scale = 1;

    /**
     * Replacement value for rolls above sleepDataMaxStand; drawCoordinate resets it on every draw
     * to the plot height less 5, e.g. 400 - 40 - 0 - 5 = 355.
     */
    private int maxViewHight = 520;
    /**
     * Roll count that maps to the full plot height.
     */
    private int sleepDataMaxStand = 120;

    private SleepData.SleepItem_Day sleepItem_Day;
    private int[] data_Y;
    private int lineStrokeWidth = 3;
    private int[] sleepTime = null;

    private Context context;
    private Paint paint;// 画笔

    public SleepTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();

        sleepTime = new int[]{22, 8};
    }

    /**
     * Layout is computed on the first two draws that have a nonzero width and is then kept, so
     * later size changes don't move the bands.
     */
    private boolean isGetDrawCoordinateParms = false;
    private int draw_Times = 0;
    //睡眠多少条数据
    private int sleepCounts = 0;

    /**
     * Null is ignored. getHour() must have at least as many entries as getRolls(), because
     * drawData labels every point from it.
     */
    public void setData(SleepData.SleepItem_Day sleepItem_Day_mm){
        if(sleepItem_Day_mm == null)
            return;
        sleepItem_Day = sleepItem_Day_mm;
        sleepCounts = sleepItem_Day.getRolls().length;
        // Cloned so the capping below doesn't change the caller's array.
        data_Y = sleepItem_Day.getRolls().clone();
        sleepTime = sleepItem_Day.getHour();
        for (int i = 0; i < sleepCounts; i++) {
            // With a 360-pixel plot a capped value of 355 gives 355 / (120 / 360) = 1065 pixels,
            // far above the top, so drawData clamps the line to the top edge there.
            if (data_Y[i] > sleepDataMaxStand) {
                data_Y[i] = maxViewHight;
            }
        }
        // Rolls per pixel: the plot height spans 0 to sleepDataMaxStand rolls, so the 30 and 90
        // labels at a quarter and three quarters of it mark those counts. Before the first draw
        // the axis bounds are still zero; the first draw sets the scale then.
        if (Trend_Y_End - Trend_Y_Start!=0)
            scale = (float) sleepDataMaxStand / (Trend_Y_End - Trend_Y_Start);
        else
            scale =1;
        if (scale == 0)
            scale = 1;
        invalidate();
    }


    /**
     * getWidth() 如果方法中不加View的高度和宽度，View是显示不出来的。
     * 此方法会被 调用invalidate()的时调用
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCoordinate(canvas);
        // Zero entries would index empty arrays in drawData. More than 23 entries are not drawn at
        // all, which leaves just the bands.
        if (sleepCounts == 0 || sleepCounts > 23) {
            return;
        }
        drawData(canvas);
    }

    private void drawData(Canvas canvas) {
        viewWidth = getWidth();
        viewHight = getHeight();
        if (data_Y == null || sleepTime == null || viewWidth == 0)
            return;

        // X坐标同样分为点
        // Y坐标上的数据已经分好点了，只需要实例化X坐标
        if (sleepCounts == 1)
            spacing_X = Trend_X_End - Trend_X_Start;
        else
            spacing_X = (Trend_X_End - Trend_X_Start) / (sleepCounts - 1);

        // spacing_X uses integer division: a 634-pixel axis over 8 points gives 634 / 7 = 90, so
        // the last point falls at 72 + 630 = 702, a little short of Trend_X_End.
        float[] timePoint_X = new float[sleepCounts];
        // X轴上所有的点
        for (int i = 0; i < timePoint_X.length; i++) {
            // offset_XL equals Trend_X_Start, so point 0 sits on the plot's left edge.
            timePoint_X[i] = spacing_X * i + offset_XL;
        }

        Path path_s = new Path();// 封闭的path 显示填充的面积
        {
            //先设置起始点
            path_s.moveTo(timePoint_X[0], Trend_Y_End);
            // A height is rolls divided by scale: in a 360-pixel plot scale is 1/3, so 60 rolls
            // rise 180 pixels, to y = 180.
            path_s.lineTo(timePoint_X[0], Trend_Y_End - (data_Y[0]) / scale);
            // ========================================Y轴数据连线======================================
            // 画Y轴连接线
            for (int i = 0; i + 1 < sleepCounts; i++) {
                paint.setColor(getResources().getColor(R.color.trend_sleep_line_deep_blue));
                paint.setStrokeWidth(lineStrokeWidth);
                float startX = timePoint_X[i];
                float startY = Trend_Y_End - (data_Y[i]) / scale;
                float stopX = timePoint_X[i + 1];
                float stopY = Trend_Y_End - (data_Y[i + 1]) / scale;
                // Points above the top are held one stroke width inside it, and zero-roll points
                // are lifted one stroke width off the bottom, so the 3-pixel line isn't cut at the
                // edges.
                if (startY<offset_YT)
                    startY = offset_YT+lineStrokeWidth;
                if (stopY<offset_YT)
                    stopY = offset_YT+lineStrokeWidth;
                if (startY==Trend_Y_End)
                    startY = Trend_Y_End-lineStrokeWidth;
                if (stopY==Trend_Y_End)
                    stopY = Trend_Y_End-lineStrokeWidth;
                canvas.drawLine(startX, startY, stopX, stopY, paint);
                paint.setColor(Color.GRAY);
                paint.setTextSize(20);
                // Each hour label is drawn on the view's bottom edge, under the start of its
                // segment. The last point's label follows the loop.
                canvas.drawText(sleepItem_Day.getHour()[i] + "h", startX - 5, viewHight, paint);
                path_s.lineTo(stopX, stopY);
            }
            paint.setColor(Color.GRAY);
            paint.setTextSize(20);
            canvas.drawText(sleepItem_Day.getHour()[sleepCounts - 1] + "h", Trend_X_End - 15, viewHight, paint);
            // The fill runs to right_R rather than to the last point and uses the unclamped
            // height, so its edge can differ from the drawn line.
            path_s.lineTo(right_R, (Trend_Y_End - (data_Y[sleepCounts - 1]) / scale));
            path_s.lineTo(right_R, (Trend_Y_End));
            path_s.lineTo(timePoint_X[0], Trend_Y_End);
            path_s.close();// 封闭
            // The fill is drawn over the lines at alpha 200, so they show through the shading.
            paint.setColor(context.getResources().getColor(R.color.select));
            paint.setAlpha(200);
            // 绘制path
            canvas.drawPath(path_s, paint);
            // This leaves the shared Paint transparent until drawCoordinate's next setColor sets
            // the alpha again.
            paint.setAlpha(0);
        }
    }

    /**
     * 画坐标背景色块以及Y轴刻度文字
     */
    private void drawCoordinate(Canvas canvas) {
        viewWidth = getWidth();
        viewHight = getHeight();
        if (viewWidth == 0)
            return;
        if (isGetDrawCoordinateParms == false) {
            if (draw_Times == 1)
                isGetDrawCoordinateParms = true;
            draw_Times++;

            // X轴左边相对0X坐标偏移值
            this.offset_XL = (int) (viewWidth * 0.1);
            // X轴右边相对Trend_X_End坐标偏移值
            this.offset_XR = (int) (viewWidth * 0.02);

            // Y轴顶部相对0Y坐标偏移值
            this.offset_YT = viewHight * 0;
            // Y轴底部偏移值
            this.offset_YB = (int) (viewHight * 0.1);

            // X轴起点
            this.Trend_X_Start = (0 + offset_XL);
            // X轴终点
            this.Trend_X_End = (viewWidth - this.offset_XR);
            // Y轴起点
            this.Trend_Y_Start = (0 + offset_YT);
            // Y轴终点
            this.Trend_Y_End = (viewHight - this.offset_YB);
            // Pixels per roll, inverted: 120 rolls over a 360-pixel plot give scale = 1/3.
            // offset_YT is always 0, so the plot starts at the top of the view.
            this.scale = (float) sleepDataMaxStand / (Trend_Y_End - Trend_Y_Start);

            this.left_R = Trend_X_Start;
            this.top_R = Trend_Y_Start;
            this.right_R = Trend_X_End;
            this.bottom_R = Trend_Y_End;

            this.left_Y = Trend_X_Start;
            // Integer quarters: a 360-pixel plot gives top_Y = 90 and bottom_Y = top_B = 270.
            this.top_Y = ((Trend_Y_End - Trend_Y_Start) / 4) + offset_YT;// 中间黄色两格
            this.right_Y = Trend_X_End;
            this.bottom_Y = (((Trend_Y_End - Trend_Y_Start) / 4) * 3) + offset_YT;

            this.left_B = Trend_X_Start;
            this.top_B = ((((Trend_Y_End - Trend_Y_Start) / 4) * 3) + offset_YT);// 底部蓝色一格
            this.right_B = Trend_X_End;
            this.bottom_B = Trend_Y_End;

        }
        // Recomputed on every pass, even after the layout is fixed.
        maxViewHight = viewHight - offset_YB - offset_YT - 5;// 单位的最大有效高度
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.trend_sleep_hight_red));
        // The order matters: the full red rectangle is drawn first, then yellow and blue over it.
        canvas.drawRect(left_R, top_R, right_R, bottom_R, paint);
        paint.setColor(getResources().getColor(R.color.trend_sleep_mid_yellow));
        canvas.drawRect(left_Y, top_Y, right_Y, bottom_Y, paint);
        paint.setColor(getResources().getColor(R.color.trend_sleep_low_blue));
        canvas.drawRect(left_B, top_B, right_B, bottom_B, paint);
        paint.setColor(Color.GRAY);
        paint.setTextSize(30);
        // Labels sit 60 pixels left of the plot, with their baselines on the band edges.
        canvas.drawText("90", left_R - 60, top_Y, paint);

        canvas.drawText("30", left_R - 60, top_B, paint);

        canvas.drawText("0", left_R - 60, bottom_B, paint);

    }

}
