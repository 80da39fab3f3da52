package com.sz.vidonn2.activity.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import com.nineoldandroids.view.ViewHelper;
import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.function.MainOnClickListener;
import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;
import com.sz.vidonn2.module.HeadIcon;

public class MainActivity extends Activity implements View.OnFocusChangeListener,
        SwipeRefreshLayout.OnRefreshListener {

    public int currentPageID;

    public int[] last_Dev_SyncTime;//上次同步时间
    private boolean isRequestBlutoothOpening;//正在请求打开蓝牙
    private boolean isAskDisConnect;//主动要求断开连接中
    public Handler mHandler;
    public boolean bluetoothIsUsing;//蓝牙是否正在交互数据
    public int bluetoothUsingTimeCount;//蓝牙交互数据的时间计数
    public MainOnClickListener mainOnClickListener;

    //对侧滑的控件操作
    private Button alarmClockSetButton;
    private Button sleepSetButton;
    private Button silentSetButton;
    private Button devInfoButton;//设备信息
    private Button selectBraceletButton;//选择手环
    private Button aboutButton;//关于
    private Button versionButton;//版本
    private HeadIcon leftUserHeadIcon;//用户头像
    private TextView leftUserNameTextView;//用户名
    public DrawerLayout mDrawerLayout;//侧滑View


    /**
     * 蓝牙服务相关
     *
     */
    public BluetoothLeService_Vidonn2 mBluetoothLeService;

    /**
     * 设置蓝牙是否正在交互数据
     */
    private void setBluetoothUsing(boolean isUsing) {
        // The timing counter restarts on every change of state, so the time is counted from the
        // most recent change.
        bluetoothUsingTimeCount=0;
        bluetoothIsUsing=isUsing;
    }
    /**
     * 检查是否需要同步一周的计步数据
     */
    private boolean checkSyncAweek() {
        // Any failure while comparing, such as last_Dev_SyncTime still null or shorter than five
        // entries, falls through to true, so a missing record always forces a sync.
        try {
            boolean result=false;
            // Indexes 0 to 3 must all match; if any one differs, even across a day boundary where
            // the minute gap is small, a sync is requested.
            if(MyAplication.currentTime[0]==last_Dev_SyncTime[0]&&MyAplication.currentTime[1]==last_Dev_SyncTime[1]
                    &&MyAplication.currentTime[2]==last_Dev_SyncTime[2]&&MyAplication.currentTime[3]==last_Dev_SyncTime[3])
            {
                // Same year, month, day and hour as the last sync: a new week sync is needed only
                // when more than 20 units of currentTime[4] have passed. Example: last sync at
                // minute 10, now minute 31, gives 21, which is over 20, so it syncs.
                if(MyAplication.currentTime[4]-last_Dev_SyncTime[4]<=20){
                }else {
                    result=true;
                }
            }else{
                result=true;
            }
            return result;
        }catch (Exception e){
            return true;
        }
    }

    /**
     * 设置背景
     */
    public void setBackground(View view, int imgID) {
        // setBackground(Drawable) needs API 16; older versions fall back to the deprecated
        // setBackgroundDrawable.
        if (MyAplication.sdkVersion < 16) {
            view.setBackgroundDrawable(this.getResources().getDrawable(imgID));
        } else {
            view.setBackground(this.getResources().getDrawable(imgID));
        }
    }

    /**
     * 设置背景
     */
    private void setBackground(View view, BitmapDrawable drawable) {
        if (MyAplication.sdkVersion < 16) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    //重新打开蓝牙
    public void resetBluetooth() {
        // Once the service reports that Bluetooth has been repaired, no further restart is
        // attempted.
        if(BluetoothLeService_Vidonn2.isBluetoothRepairOK){
            return;
        }
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Only the top task is read; the restart goes ahead only while this activity is in front
        // and on page 0, or while a firmware update is running.
        List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        String runningActivity = runningTaskInfos.get(0).topActivity
                .getClassName();
        if (runningActivity.equals(MainActivity.class.getName())&&(currentPageID == 0||MyAplication.isInFirmwareUpdate)) {
            // Set before close() so the disconnect that close() causes can be told apart from an
            // unexpected drop.
            isAskDisConnect = true;
            mBluetoothLeService.close();
            mBluetoothLeService.setBluetooth(false);
            isRequestBlutoothOpening = true;
            // The opening flag clears itself after 3000 ms, so a reopen request that never
            // finishes cannot block later requests.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isRequestBlutoothOpening = false;
                }
            }, 3000);
        }
    }


    /**
     * 设置其他广播的触发事件
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MyAplication.ACTION_Finish_MainActivity);
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_X6_ISOK");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_ERROR");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_ERROR_PUBLIC");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_GO_SETTING_BLUTOOTH");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_WRITE_STATUS");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_DEV_VISION");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_CURRENT_SPORT");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_HISTORY_SPORT");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_ALARM_CLOCK");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_CURRENT_DATE");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_MAC_SERIAL");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_DATA_PERSONAL_INFO");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_BATTERY_LEVEL");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_BATTERY_LEVEL_Auto");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_START_READ_HISTORY_SPORT");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_START_READ_HISTORY_SPORT_Immediately");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_WRITE_PERSIONALDATA_OTHER");

        // Besides the GATT actions, system SMS and call-state broadcasts are routed to the same
        // receiver.
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");//增加了系统短信的广播
        intentFilter.addAction("android.intent.action.PHONE_STATE");//增加了 电话呼叫的广播
        // Priority 1000 puts this receiver among the first to get ordered broadcasts such as
        // incoming SMS.
        intentFilter.setPriority(1000);
        return intentFilter;
    }

    /**
     * 初始化左侧菜单(侧滑)
     */
    private void initLeftMenu() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
        // The right drawer stays locked closed, so a swipe can open only the left menu; the lock
        // is put back each time a drawer closes.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                Gravity.RIGHT);

        leftUserHeadIcon = ((HeadIcon) findViewById(R.id.left_menu_user_Icon));
        leftUserNameTextView = (TextView) findViewById(R.id.left_menu_username_textView);

        alarmClockSetButton = (Button) findViewById(R.id.left_menu_AlarmClockSet_RelativeLayout);
        sleepSetButton = (Button) findViewById(R.id.left_menu_Sleep_RelativeLayout);
        silentSetButton = (Button) findViewById(R.id.left_menu_Silent_RelativeLayout);
        devInfoButton = (Button) findViewById(R.id.left_menu_Dev_Info_RelativeLayout);
        selectBraceletButton = (Button) findViewById(R.id.left_menu_Dev_Select_Bracelet_RelativeLayout);
        aboutButton = (Button) findViewById(R.id.left_menu_About_RelativeLayout);
        versionButton = (Button) findViewById(R.id.left_menu_New_Version_RelativeLayout);

        // These two entries are hidden, but they still get the listener so their clicks are
        // handled if they are shown again.
        devInfoButton.setVisibility(View.GONE);
        silentSetButton.setVisibility(View.GONE);
        alarmClockSetButton.setOnClickListener(mainOnClickListener);
        sleepSetButton.setOnClickListener(mainOnClickListener);
        silentSetButton.setOnClickListener(mainOnClickListener);
        devInfoButton.setOnClickListener(mainOnClickListener);
        selectBraceletButton.setOnClickListener(mainOnClickListener);
        aboutButton.setOnClickListener(mainOnClickListener);
        versionButton.setOnClickListener(mainOnClickListener);

        mDrawerLayout
                .setDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerStateChanged(int newState) {
                        // The user name is refreshed on every drawer state change, so a name
                        // changed elsewhere appears the next time the menu moves.
                        if (MyAplication.userInfo != null) {
                            leftUserNameTextView.setText(MyAplication.userInfo.getName()
                                    + "");
                        }
                    }

                    @Override
                    public void onDrawerSlide(View leftView, float percentOpen) {
                        final View mContent = mDrawerLayout.getChildAt(0);
                        final View mMenu = leftView;
                        // scale runs from 1 when closed to 0 when fully open. The content shrinks
                        // from 1.0 to 0.8; at half open, 0.8 + 0.5 * 0.2 = 0.9.
                        float scale = 1 - percentOpen;
                        float rightScale = 0.8f + scale * 0.2f;

                        // A drawer view without a tag throws here; only the view tagged "LEFT"
                        // gets the zoom and fade effect.
                        if (leftView.getTag().equals("LEFT")) {
                            // The left menu grows from 0.7 to 1.0 and fades in from 0.6 to 1.0
                            // alpha while opening.
                            float leftScale = 1 - 0.3f * scale;
                            ViewHelper.setScaleX(mMenu, leftScale);
                            ViewHelper.setScaleY(mMenu, leftScale);
                            ViewHelper.setAlpha(mMenu, 0.6f + 0.4f * (1 - scale));
                            ViewHelper.setTranslationX(mContent,
                                    mMenu.getMeasuredWidth() * (1 - scale));
                            // The pivot is on the left edge, so the content shrinks toward the
                            // opening menu; the right drawer uses the right edge instead.
                            ViewHelper.setPivotX(mContent, 0);
                            ViewHelper.setPivotY(mContent,
                                    mContent.getMeasuredHeight() / 2);
                            mContent.invalidate();
                            ViewHelper.setScaleX(mContent, rightScale);
                            ViewHelper.setScaleY(mContent, rightScale);
                        }else{
                            // The right drawer pushes the content left by the menu width times
                            // percentOpen.
                            ViewHelper.setTranslationX(mContent,
                                    -mMenu.getMeasuredWidth() * percentOpen);
                            ViewHelper.setPivotX(mContent,
                                    mContent.getMeasuredWidth());
                            ViewHelper.setPivotY(mContent,
                                    mContent.getMeasuredHeight() / 2);
                            mContent.invalidate();
                            ViewHelper.setScaleX(mContent, rightScale);
                            ViewHelper.setScaleY(mContent, rightScale);
                        }
                    }

                    @Override
                    public void onDrawerOpened(View leftView) {
                        if (MyAplication.myIcon != null) {
                            leftUserHeadIcon.setImageDrawable(MyAplication.myIcon);
                        }
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                                Gravity.RIGHT);
                    }
                });
    }
}
