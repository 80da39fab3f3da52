/*
 * Drives BluetoothLeService_Vidonn2 against the Bracelet from stubs.bracelet for both device
 * families. Each test sets the family flag, puts a bracelet in reach, and starts the service
 * through Robolectric. It then connects and idles the main looper so the queued callbacks run
 * before anything is asserted. Results are read from the last broadcast of an action, from static
 * arrays on the service, from its devDecode decoder, or from MyAplication fields. Expected figures
 * are derived from the bracelet's own slot and alarm tables, so the checks follow whatever data it
 * holds.
 */
package com.sz.vidonn2.bluetooth.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sz.vidonn2.activity.main.MyAplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.bracelet.Bracelet;

/** The service against the stand-in bracelet, for each family where their paths differ. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLeService_Vidonn2Test {
    /**
     * Every action and extra name the service broadcasts starts with this prefix. last() and each
     * getIntExtra call prepend it.
     */
    private static final String LE = "com.vidonn2.bluetooth.le.";
    private BluetoothLeService_Vidonn2 service;
    private Bracelet bracelet;

    /** Connects to a bracelet in reach; the X6 callers enable its answers with initUUID. */
    private void connect(boolean x5) {
        // Set first, because the bracelet's advertised name and the initUUID step below both
        // follow the same flag.
        MyAplication.isX5 = x5;
        bracelet = Bracelet.putInReach("C0:FF:EE:00:00:01", x5 ? "Vidonn-0001" : "Vidonn-X6-0001", x5);
        service = Robolectric.setupService(BluetoothLeService_Vidonn2.class);
        assertTrue(service.initialize());
        assertTrue(service.connect(bracelet.address));
        idle();
        // Checked only after idle(), since the connection state is updated by callbacks that the
        // looper runs.
        assertEquals(2, BluetoothLeService_Vidonn2.mConnectionState);
        if (!x5) {
            service.initUUID();
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans all broadcasts sent so far and keeps the last one with the action. It returns null
     * when none matched, which some tests assert directly.
     */
    private static Intent last(String action) {
        Intent found = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            found = (LE + action).equals(intent.getAction()) ? intent : found;
        }
        return found;
    }

    /**
     * Sums the steps of one hour from its slots, counting only slots whose first field is 1. For
     * example, a slot {1, 60} adds 60 and a slot {2, 40} adds nothing.
     */
    private int steps(int day, int hour) {
        int steps = 0;
        for (int[] slot : bracelet.slots[day][hour]) {
            steps += slot[0] == 1 ? slot[1] : 0;
        }
        return steps;
    }

    /**
     * Day index 6 is today, since the week arrays run oldest first; the date map check below also
     * expects today's date at index 6.
     */
    private int stepsToday() {
        int steps = 0;
        for (int h = 0; h < 24; h++) {
            steps += steps(6, h);
        }
        return steps;
    }

    @Test
    public void x6ConnectsAndReadsTheCurrentSteps() {
        connect(false);
        assertTrue(last("ACTION_GATT_SERVICES_DISCOVERED") != null && last("ACTION_GATT_X6_ISOK") != null);
        // 80 is the battery level the bracelet reports, sent unprompted after the connection is
        // made.
        assertEquals(80, last("ACTION_READ_BATTERY_LEVEL_Auto").getIntExtra(LE + "EXTRA_DATA", 0));
        service.readCurrentValue();
        idle();
        assertEquals(stepsToday(), last("ACTION_READ_CURRENT_SPORT").getIntExtra(LE + "EXTRA_DATA", -1));
    }

    @Test
    public void x5ConnectsWithoutInitUUIDAndReadsTheCurrentSport() {
        connect(true);
        // The X5 path skips initUUID, so the X6 ready broadcast must never appear.
        assertEquals(null, last("ACTION_GATT_X6_ISOK"));
        service.writeCurrentDate();
        service.readCurrentValue();
        idle();
        assertTrue(last("ACTION_WRITE_STATUS").getBooleanExtra(LE + "EXTRA_DATA", false));
        // An offset under two seconds shows that writeCurrentDate set the bracelet's clock to the
        // phone's time.
        assertTrue(Math.abs(bracelet.clockOffset) < 2000);
        int[] sport = service.devDecode.getCurrentSportData();
        assertEquals(9, sport.length);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), sport[0]);
        assertEquals(stepsToday(), sport[6]);
        // Distance is steps times 170 over 241 in integer division: 2410 steps give 1700.
        assertEquals(stepsToday() * 170 / 241, sport[7]);
    }

    @Test
    public void x6ReadsItsClockAndSetsItWhenOff() {
        connect(false);
        service.readCurrentDate();
        idle();
        assertTrue(last("ACTION_READ_CURRENT_DATE") != null);
        assertTrue(Math.abs(bracelet.clockOffset) < 2000);
    }

    @Test
    public void x6ReadsTheWeekMapAndTwoMinuteSlots() {
        connect(false);
        // A fresh zeroed array means no data from an earlier test can satisfy the slot comparison
        // by chance.
        BluetoothLeService_Vidonn2.historyDetail_Steps_All = new int[7][24][30][2];
        service.readHistoryDateMap_X6();
        idle();
        assertTrue(last("ACTION_READ_HISTORY_SPORT") != null);
        // On the X6 path no start-of-history broadcast is sent, unlike the X5 read below.
        assertEquals(null, last("ACTION_START_READ_HISTORY_SPORT"));
        for (int d = 0; d < 7; d++) {
            for (int h = 0; h < 24; h++) {
                for (int s = 0; s < 30; s++) {
                    assertArrayEquals(bracelet.slots[d][h][s], BluetoothLeService_Vidonn2.historyDetail_Steps_All[d][h][s]);
                }
                assertEquals(steps(d, h), service.dev_Data_AWeek_Steps[d][h]);
            }
        }
        Calendar c = Calendar.getInstance();
        // Today's expected entry uses the date one hour ago, so just after midnight it is the
        // previous day.
        c.add(Calendar.HOUR_OF_DAY, -1);
        int[] today = {7, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
        assertArrayEquals(today, BluetoothLeService_Vidonn2.historyDate_Map[6]);
        assertEquals(String.format("%04d-%02d-%02d", today[1], today[2], today[3]), service.dev_Data_AWeekData_date[6]);
        // Holds the last hour read, day 6 hour 23, with that hour's step total.
        assertArrayEquals(new int[] {6, 23, steps(6, 23)}, BluetoothLeService_Vidonn2.historyData_Immediately);
    }

    @Test
    public void x5ReadsTheWeekIn56Frames() {
        connect(true);
        BluetoothLeService_Vidonn2.historyDataCount = 0;
        service.readAllHistoryValue();
        idle();
        // The whole week arrives in 56 frames, which is 7 days of 8 frames each.
        assertEquals(56, BluetoothLeService_Vidonn2.historyDataCount);
        assertTrue(last("ACTION_START_READ_HISTORY_SPORT") != null && last("ACTION_READ_HISTORY_SPORT") != null);
        for (int d = 0; d < 7; d++) {
            for (int h = 0; h < 24; h++) {
                assertEquals(steps(d, h), service.devDecode.getHistorySteps()[d][h]);
                assertEquals(steps(d, h) * 170 / 241, service.devDecode.getHistoryDistan()[d][h]);
            }
        }
        // Each history date is a ten-character string such as 2024-03-07.
        assertEquals(10, service.devDecode.getHistoryDate()[0].length());
    }

    @Test
    public void x6ReadsAlarmsIntoTheAppAndWritesEightAtOnce() {
        connect(false);
        MyAplication.dev_Data_AlarmClock = null;
        service.readAlarmClockData();
        idle();
        assertTrue(last("ACTION_READ_ALARM_CLOCK") != null);
        // This is the alarm the bracelet starts with at index 0.
        assertArrayEquals(new int[] {1, 1, 0x3E, 7, 30}, MyAplication.dev_Data_AlarmClock[0]);
        int[][] clocks = new int[8][5];
        clocks[7] = new int[] {4, 1, 0x41, 9, 15};
        // Group 0 sends all eight alarms in one write, so the bracelet's whole table must then
        // equal the array.
        service.writeAlarmClockData(0, clocks);
        idle();
        assertArrayEquals(clocks, bracelet.alarms);
        assertTrue(last("ACTION_WRITE_STATUS").getBooleanExtra(LE + "EXTRA_DATA", false));
    }

    @Test
    public void x5ReadsAlarmsIntoItsDecoderAndWritesTwoGroups() {
        connect(true);
        service.devDecode.initData_AlarmClock();
        service.readAlarmClockData();
        idle();
        assertArrayEquals(bracelet.alarms, service.devDecode.getAlarmClock());
        int[][] group1 = {{2, 1, 1, 6, 0}, {4, 0, 2, 7, 5}, {1, 1, 4, 8, 10}, {2, 0, 8, 9, 59}};
        // Group 1 carries four alarms that land in the upper half of the table. Its last entry
        // ends at index 7 while alarm 0 stays as it was.
        service.writeAlarmClockData(1, group1);
        idle();
        assertArrayEquals(group1[3], bracelet.alarms[7]);
        assertArrayEquals(new int[] {1, 1, 0x3E, 7, 30}, bracelet.alarms[0]);
    }

    @Test
    public void x6SendsANotificationAfterItsTitle() {
        connect(false);
        service.writeNotificationTitle((byte) 0, (byte) 4);
        idle();
        assertTrue(last("ACTION_WRITE_NOTIFY_TITLE") != null);
        // The flag is raised before the send, and the send must clear it.
        BluetoothLeService_Vidonn2.flag_IsMessageComing = true;
        String text = "A text long enough to need several frames of seventeen bytes";
        service.devOperation_X6.sendNotificationData("Anna", text, "MobileSMS");
        idle();
        // The bracelet joins the received app name, sender and text with NUL separators.
        assertEquals("MobileSMS\0Anna\0" + text, bracelet.notifications.get(0));
        assertFalse(BluetoothLeService_Vidonn2.flag_IsMessageComing);
    }

    @Test
    public void sendsTheFirmwareFileWithItsProgress() throws Exception {
        connect(false);
        // The service reads the image from this path under external storage, so the file is
        // written there first.
        File file = new File(Environment.getExternalStorageDirectory() + "/Vidonn2/firmware/cache/firmware.bin");
        file.getParentFile().mkdirs();
        byte[] image = new byte[100];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 7);
        }
        FileOutputStream out = new FileOutputStream(file);
        out.write(image);
        out.close();
        final List<Integer> messages = new ArrayList<Integer>();
        service.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages with what 2001 carry a progress number in obj, and those numbers are
                // recorded. Every other message is recorded by its what. A 100-byte image yields
                // progress 0 to 6 between 2002 and 2003.
                messages.add(msg.what == 2001 ? (Integer) msg.obj : msg.what);
            }
        });
        MyAplication.isInFirmwareUpdate = true;
        service.resetDev();
        idle();
        assertEquals("[2000, 2002, 0, 1, 2, 3, 4, 5, 6, 2003]", messages.toString());
        assertArrayEquals(image, bracelet.firmware);
        // the update lasts through the bracelet's restart
        assertTrue(MyAplication.isInFirmwareUpdate);

        // Without the file only 2002 is sent, and the update flag is cleared.
        file.delete();
        messages.clear();
        service.resetDev();
        idle();
        assertEquals("[2002]", messages.toString());
        assertFalse(MyAplication.isInFirmwareUpdate);
    }
}
