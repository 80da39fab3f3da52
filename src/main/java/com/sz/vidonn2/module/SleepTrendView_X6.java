/*
 * Turns per-day step records, kept in two-minute slots, into a colored sleep bar and a text
 * summary. setData stores the array, the day index and the sleep window hours, then calls
 * invalidate, so onDraw runs drawData. drawData fills the view with the deep color and walks every
 * hour of the window slot by slot. For each slot it chooses deep, mid, active or wake from the
 * slot's flag and step count, draws the slot as a full-height vertical line and counts it. The
 * counts are then turned into hours and minutes and sent as one string through the Handler given
 * to setHandler.
 */
package com.sz.vidonn2.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.daltezo.gmbh.R;

/**
 * X6 设备睡眠趋势图
 */
public class SleepTrendView_X6 extends View {

    private Context context;

    private int viewWidth = 720;
    private int viewHight = 0;
    /**
     * Number of slots in the window, thirty per hour. It is recomputed on each draw that has data
     * and sets the width of each slot's line.
     */
    private int allCounts = 360;
    /**
     * Shared by the draw loops: startY and stopY span the full view height, and startX equals
     * stopX for each vertical slot line.
     */
    private float startY, startX, stopY, stopX;
    private float lineStrokeWidth = 1;

    // 按天、小时、两分钟分段的计步数据 [0]为模式标记 [1]为步数
    private int[][][][] historyDetail_Steps_All;
    /**
     * Day index into historyDetail_Steps_All. When it is 0 there is no previous day, so only the
     * part after midnight of a window that crosses midnight is drawn.
     */
    private int index = 1;
    /**
     * Day currently being read: index - 1 for hours before midnight, index after it.
     */
    private int id = 0;
    // 睡眠开始时间
    private int sleepStart = 22;
    // 睡眠结束时间
    private int sleepEnd = 7;
    // 浅睡步数阈值
    private int steps_Mid = 5;
    // 活跃睡眠步数阈值
    private int steps_Hight = 15;
    // 具体到分钟 睡眠的四种情况数据
    private int sleep_Deep_H = 0;
    /**
     * The _M fields count slots while drawing and are then rewritten to the minutes left over
     * after whole hours. Only the _M fields are reset per draw, since the _H fields are
     * overwritten.
     */
    private int sleep_Deep_M = 0;
    private int sleep_Mid_H = 0;
    private int sleep_Mid_M = 0;
    private int sleep_Active_H = 0;
    private int sleep_Active_M = 0;
    private int sleep_Wake_H = 0;
    private int sleep_Wake_M = 0;

    /**
     * Resolved once in the constructor, one per sleep category plus the text color.
     */
    private int color_Deep;
    private int color_Mid;
    private int color_Acitve;
    private int color_Walk;
    private int color_Text;

    /**
     * Labels loaded once from resources and joined into the summary string.
     */
    private String hourString;
    private String minuteString;
    private String string_Deep;
    private String string_Mid;
    private String string_Active;
    private String string_Wake;

    private Paint paint;
    private Canvas vCanvas;
    /**
     * Null until setHandler is called; until then the summary is built but not sent.
     */
    private Handler mHandler;

    public SleepTrendView_X6(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        color_Deep = getResources().getColor(R.color.trend_sleep_line_deep_blue);
        color_Mid = getResources().getColor(R.color.trend_sleep_low_blue);
        color_Acitve = getResources().getColor(R.color.trend_sleep_mid_yellow);
        color_Walk = getResources().getColor(R.color.trend_sleep_hight_red);
        color_Text = getResources()
                .getColor(R.color.personal_sync_dev_date_light_black);
        hourString = getResources().getString(R.string.Comm_Tip_Hour_S);
        minuteString = getResources().getString(R.string.Comm_Tip_Min_S);
        string_Deep = getResources().getString(
                R.string.TrendView_Sleep_Tip_Sleep_Hight);
        string_Mid = getResources().getString(
                R.string.TrendView_Sleep_Tip_Sleep_Middle);
        string_Active = getResources().getString(R.string.TrendView_Sleep_Tip_Sleep_Low);
        string_Wake = getResources().getString(R.string.TrendView_Sleep_Tip_Sleep_Wake);
    }

    // 将数据传输到主线程更新UI显示文字
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        vCanvas = canvas;
        drawData(canvas);
    }

    /**
     * Hours run 0 to 23, and 24 is taken as midnight. If both hours are 0 the call is ignored and
     * the earlier data stays. dayIndex must be a valid day of data_Steps_All; a window that
     * crosses midnight also reads day dayIndex - 1 when dayIndex is at least 1. The array is kept
     * by reference, not copied.
     */
    public void setData(int[][][][] data_Steps_All, int dayIndex, int sleepstart, int sleependHour) {
        if(sleepstart==0 && sleependHour ==0)
            return;

        if(sleepstart == 24)
            sleepstart = 0;
        historyDetail_Steps_All = data_Steps_All;
        index = dayIndex;
        sleepStart = sleepstart;
        sleepEnd = sleependHour;
        invalidate();
    }


    private void drawData(Canvas canvas) {
        viewWidth = getWidth();
        viewHight = getHeight();
        int tempHight = 0;
        startY = 0;
        // tempHight is 0, so each slot line spans the whole view height.
        stopY = viewHight - tempHight;
        paint.setColor(color_Deep);
        // This background shows through any slot that is not drawn, such as the hours before
        // midnight when there is no previous day, and those slots are not counted.
        canvas.drawRect(0, startY, viewWidth, stopY, paint);
        if (historyDetail_Steps_All == null) {
            // With no data, an all-zero summary is still sent on every draw.
            String showsString = string_Deep + " :0 " + hourString + " 0 "
                    + minuteString + "\t\t" + string_Mid + ": 0 "
                    + hourString + " 0 " + minuteString + "\t\t"
                    + string_Active + ": 0 " + hourString + " 0 " + minuteString + "\t\t"
                    + string_Wake + ": 0 " + hourString + " 0 " + minuteString;
            if (mHandler != null) {
                mHandler.obtainMessage(1, showsString).sendToTarget();
            }
        } else {
            // Counts thirty two-minute slots per hour. A window that crosses midnight wraps
            // around, so 22 to 7 gives (24 - 22 + 7) * 30 = 270 slots. Equal hours are a whole
            // day, as the drawing below takes them.
            if (sleepStart >= sleepEnd) {
                allCounts = (24 - sleepStart + sleepEnd) * 30;
            } else {
                allCounts = (sleepEnd - sleepStart) * 30;
            }
            // 睡眠指标初始化
            sleep_Deep_M = 0;
            sleep_Mid_M = 0;
            sleep_Active_M = 0;
            sleep_Wake_M = 0;
            // Each slot gets an equal share of the width: a 720-pixel view over 270 slots gives
            // 720 / 270 ≈ 2.67 pixels.
            lineStrokeWidth = (float) viewWidth / allCounts;
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(lineStrokeWidth);
            // Slot position from the left edge; each line is drawn at count times the slot width.
            int count = 0;
            // 没有前一天数据时只画零点后部分
            if (index < 1 && sleepStart >= sleepEnd) {
                // Only the current day is read here. For 22 to 7, count starts at (24 - 22) * 30 =
                // 60, and hours 0 to 6 then add 7 * 30 = 210 slots, ending at the full 270.
                id = index;
                // 零点前的部分留空
                count = (24 - sleepStart) * 30;
                // Covers hours 0 through sleepEnd - 1 of the current day.
                for (int i = 0; i < historyDetail_Steps_All[id].length
                        && i <= sleepEnd - 1; i++) {
                    // 睡点
                    for (int j = 0; j < historyDetail_Steps_All[id][i].length; j++) {
                        // 标记为1的数据点按步数分级
                        if (historyDetail_Steps_All[id][i][j][0] == 1) {
                            // A flagged slot is wake above 40 steps, active above 20, and mid
                            // otherwise, so a flagged slot is never counted as deep.
                            int steps = historyDetail_Steps_All[id][i][j][1];
                            if (steps > 40) {
                                sleep_Wake_M += 1;
                                paint.setColor(color_Walk);
                            } else if (steps > 20) {
                                sleep_Active_M += 1;
                                paint.setColor(color_Acitve);
                            } else {
                                sleep_Mid_M += 1;
                                paint.setColor(color_Mid);
                            }
                            // Type 1 marks a flagged slot and type 2 an unflagged active one.
                            smartSleep(i, j, 1);
                        } else if (historyDetail_Steps_All[id][i][j][1] > steps_Hight) {
                            sleep_Active_M += 1;
                            paint.setColor(color_Acitve);
                            smartSleep(i, j, 2);
                        } else if (historyDetail_Steps_All[id][i][j][1] > steps_Mid) {
                            sleep_Mid_M += 1;
                            paint.setColor(color_Mid);
                        } else {
                            sleep_Deep_M += 1;
                            paint.setColor(color_Deep);
                        }
                        // Each slot is a vertical line one slot wide, centered on startX. count
                        // advances for every slot, deep ones included, so positions stay aligned
                        // with time.
                        startX = count * lineStrokeWidth;
                        stopX = startX;
                        canvas.drawLine(startX, startY, stopX, stopY, paint);
                        count++;

                    }
                }
            }
            else {
                // 睡眠跨过零点
                if (sleepStart >= sleepEnd) {
                    // 零点前
                    id = index - 1;
                    // This branch reaches a window that crosses midnight only when index is at
                    // least 1, so index - 1 is a valid day. The previous day must have hour
                    // entries up to 23, because this loop doesn't check the array length.
                    for (int i = sleepStart; i < 24; i++) {
                        // 睡点
                        for (int j = 0; j < historyDetail_Steps_All[id][i].length; j++) {
                            // 标记为1的数据点按步数分级
                            if (historyDetail_Steps_All[id][i][j][0] == 1) {
                                // The classification is the same as in the loop for a missing
                                // previous day.
                                int steps = historyDetail_Steps_All[id][i][j][1];
                                if (steps > 40) {
                                    sleep_Wake_M += 1;
                                    paint.setColor(color_Walk);
                                } else if (steps > 20) {
                                    sleep_Active_M += 1;
                                    paint.setColor(color_Acitve);
                                } else {
                                    sleep_Mid_M += 1;
                                    paint.setColor(color_Mid);
                                }
                                smartSleep(i, j, 1);
                            } else if (historyDetail_Steps_All[id][i][j][1] > steps_Hight) {
                                sleep_Active_M += 1;
                                paint.setColor(color_Acitve);
                                smartSleep(i, j, 2);
                            } else if (historyDetail_Steps_All[id][i][j][1] > steps_Mid) {
                                sleep_Mid_M += 1;
                                paint.setColor(color_Mid);
                            } else {
                                sleep_Deep_M += 1;
                                paint.setColor(color_Deep);
                            }
                            startX = count * lineStrokeWidth;
                            stopX = startX;
                            canvas.drawLine(startX, startY, stopX, stopY, paint);
                            count++;

                        }
                    }
                    // After midnight the current day is read, with count carrying on from where
                    // the previous day ended. The loop below covers hours 0 through sleepEnd - 1,
                    // since its second bound is the tighter one.
                    id = index;
                    // 零点后
                    for (int i = 0; i < sleepEnd + 1 && i <= sleepEnd - 1; i++) {
                        // 睡点
                        for (int j = 0; j < historyDetail_Steps_All[id][i].length; j++) {
                            // 标记为1的数据点按步数分级
                            if (historyDetail_Steps_All[id][i][j][0] == 1) {
                                // The classification is the same as above.
                                int steps = historyDetail_Steps_All[id][i][j][1];
                                if (steps > 40) {
                                    sleep_Wake_M += 1;
                                    paint.setColor(color_Walk);

                                } else if (steps > 20) {
                                    sleep_Active_M += 1;
                                    paint.setColor(color_Acitve);
                                } else {
                                    sleep_Mid_M += 1;
                                    paint.setColor(color_Mid);
                                }
                                smartSleep(i, j, 1);
                            } else if (historyDetail_Steps_All[id][i][j][1] > steps_Hight) {
                                sleep_Active_M += 1;
                                paint.setColor(color_Acitve);
                                smartSleep(i, j, 2);
                            } else if (historyDetail_Steps_All[id][i][j][1] > steps_Mid) {
                                sleep_Mid_M += 1;
                                paint.setColor(color_Mid);

                            } else {
                                sleep_Deep_M += 1;
                                paint.setColor(color_Deep);

                            }
                            startX = count * lineStrokeWidth;
                            stopX = startX;
                            canvas.drawLine(startX, startY, stopX, stopY, paint);
                            count++;
                        }
                    }
                } else {
                    // The window falls within one day: hours sleepStart to sleepEnd - 1 of day
                    // index, so 1 to 6 gives 5 * 30 = 150 slots, matching allCounts.
                    id = index;
                    for (int i = sleepStart; i < historyDetail_Steps_All[id].length
                            && i <= sleepEnd - 1; i++) {
                        // 睡点
                        for (int j = 0; j < historyDetail_Steps_All[id][i].length; j++) {
                            // 标记为1的数据点按步数分级
                            if (historyDetail_Steps_All[id][i][j][0] == 1) {
                                // The classification is the same as above.
                                int steps = historyDetail_Steps_All[id][i][j][1];
                                if (steps > 40) {
                                    sleep_Wake_M += 1;
                                    paint.setColor(color_Walk);
                                } else if (steps > 20) {
                                    sleep_Active_M += 1;
                                    paint.setColor(color_Acitve);
                                } else {
                                    sleep_Mid_M += 1;
                                    paint.setColor(color_Mid);
                                }
                                smartSleep(i, j, 1);
                            } else if (historyDetail_Steps_All[id][i][j][1] > steps_Hight) {
                                sleep_Active_M += 1;
                                paint.setColor(color_Acitve);
                                smartSleep(i, j, 2);
                            } else if (historyDetail_Steps_All[id][i][j][1] > steps_Mid) {
                                sleep_Mid_M += 1;
                                paint.setColor(color_Mid);
                            } else {
                                sleep_Deep_M += 1;
                                paint.setColor(color_Deep);
                            }
                            startX = count * lineStrokeWidth;
                            stopX = startX;
                            canvas.drawLine(startX, startY, stopX, stopY, paint);
                            count++;
                        }
                    }
                }
            }

            // Slots become time at 30 slots per hour and two minutes per slot: 95 deep slots give
            // 95 / 30 = 3 hours and (95 % 30) * 2 = 10 minutes.
            sleep_Deep_H = sleep_Deep_M / 30;
            sleep_Deep_M = (sleep_Deep_M % 30) * 2;

            sleep_Mid_H = sleep_Mid_M / 30;
            sleep_Mid_M = (sleep_Mid_M % 30) * 2;

            sleep_Active_H = sleep_Active_M / 30;
            sleep_Active_M = (sleep_Active_M % 30) * 2;

            sleep_Wake_H = sleep_Wake_M / 30;
            sleep_Wake_M = (sleep_Wake_M % 30) * 2;

            // Tab-separated summary in a fixed order: deep, mid, active, wake.
            String showsString = string_Deep + ": "
                    + sleep_Deep_H + " " + hourString
                    + " " + sleep_Deep_M + " " + minuteString + "\t\t"
                    + string_Mid + ": " + sleep_Mid_H + " "
                    + hourString + " " + sleep_Mid_M + " " + minuteString + "\t\t"
                    + string_Active + ": " + sleep_Active_H + " " + hourString + " "
                    + sleep_Active_M + " " + minuteString + "\t\t"
                    + string_Wake + ": " + sleep_Wake_H + " " + hourString
                    + " " + sleep_Wake_M + " " + minuteString
            ;
            if (mHandler != null) {
                // Sent as message 1 with the string as its obj, once on every draw.
                mHandler.obtainMessage(1, showsString).sendToTarget();
            }

        }

    }

    // 预留的智能睡眠处理，当前为空
    private void smartSleep(int hour, int min, int type) {
    }

}
