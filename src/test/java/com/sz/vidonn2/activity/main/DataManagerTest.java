/*
 * Round-trips data through DataManager's asynchronous store. Each test calls set methods, then get
 * methods, then await collects the messages those gets post to the test's handler and checks their
 * what codes in order before the payloads are inspected. The tests expect each get to see the sets
 * called before it, and expect the number of replies to match exactly. The last test uses the
 * synchronous config-file accessors directly.
 */
package com.sz.vidonn2.activity.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sz.vidonn2.data.FriendsData;
import com.sz.vidonn2.data.PKData;
import com.sz.vidonn2.data.SleepData;
import com.sz.vidonn2.data.TrendData;
import com.sz.vidonn2.data.UserInfoData;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What MainActivity stores goes to the database and comes back with the messages MainHandler reads. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    /**
     * Filled on the main looper, which Robolectric runs on the test thread, so await reads it
     * without locking.
     */
    private final ArrayList<Message> replies = new ArrayList<Message>();
    private final DataManager dataManager = new DataManager(RuntimeEnvironment.getApplication(),
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // A copy is kept because the Looper recycles the Message once handleMessage
                    // returns, which would clear what and obj.
                    replies.add(Message.obtain(msg));
                }
            });

    /** Waits for n replies (and no more), checks their codes and returns their payloads. */
    private Object[] await(int... codes) throws InterruptedException {
        // Polls at most 500 times at 10 ms, about five seconds, idling the main looper each time
        // so replies posted from other threads get delivered.
        for (int i = 0; i < 500 && replies.size() < codes.length; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The extra 50 ms wait and idle catch any reply beyond the expected count, so
        // assertArrayEquals fails on an extra code as well as a missing one.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        int[] got = new int[replies.size()];
        Object[] payloads = new Object[replies.size()];
        for (int i = 0; i < got.length; i++) {
            got[i] = replies.get(i).what;
            payloads[i] = replies.get(i).obj;
        }
        replies.clear();
        assertArrayEquals(codes, got);
        return payloads;
    }

    @Test
    public void trendListsComeBackInOrderAndNeverNull() throws Exception {
        TrendData week = new TrendData();
        for (String day : new String[] {"2024-03-04", "2024-03-11"}) {
            TrendData.TrendDataItem item = week.getTrendDataItem();
            item.setActtime(day);
            item.setStep("70");
            week.trendDataList.add(item);
        }
        dataManager.setTrendDataToDB_Week_Async(week);
        dataManager.getTrendDataFromDB_Week_Async();
        dataManager.getTrendDataFromDB_Month_Async();
        // Two replies for three calls: the week store posts nothing, 1022 answers the week read
        // and 1032 the month read.
        Object[] got = await(1022, 1032);
        TrendData stored = (TrendData) got[0];
        assertEquals("2024-03-11", stored.trendDataList.get(1).getActtime());
        assertEquals("70", stored.trendDataList.get(1).getStep());
        // The month was never stored, yet its reply carries an empty list rather than null.
        assertEquals(0, ((TrendData) got[1]).trendDataList.size());
    }

    @Test
    public void sleepFriendsAndPk() throws Exception {
        SleepData sleep = new SleepData();
        SleepData.SleepItem_Day night = sleep.getSleepItem(2);
        // Three slots from hour 23 give hours 23, 0 and 1 by (23 + i) % 24, and setRolls(1, 4)
        // then fills the middle slot.
        night.initHour(3, 23, 1, "2024-03-06 23", "2024-03-07 01");
        night.setRolls(1, 4);
        sleep.sleepList.add(night);
        FriendsData friends = new FriendsData();
        FriendsData.FriendInfo friend = friends.getFriendInfo();
        friend.setLoginID("a@x");
        friend.setUserScore("12");
        friends.friendsList.add(friend);
        PKData pk = new PKData();
        PKData.PKItem item = pk.getPKItem();
        item.setCompID("b@x");
        item.setPKStatus("-1");
        pk.PKList.add(item);

        dataManager.setTrendData_Sleep_ToDB_Async(sleep);
        dataManager.setFriendsListToDB_Async(friends);
        dataManager.setPKDataToDB_Async(pk);
        dataManager.getTrendData_Sleep_FromDB_Async();
        dataManager.getFriendsListDataFromDB_Async();
        dataManager.getPKDataFromDB_Async();
        // Replies arrive in the order the reads were called: sleep 1072, friends 1082, PK 1062.
        Object[] got = await(1072, 1082, 1062);

        SleepData.SleepItem_Day storedNight = ((SleepData) got[0]).sleepList.get(0);
        assertEquals("2024-03-07 01", storedNight.getDate_Stop());
        assertArrayEquals(new int[] {23, 0, 1}, storedNight.getHour());
        assertArrayEquals(new int[] {0, 4, 0}, storedNight.getRolls());
        FriendsData.FriendInfo storedFriend = ((FriendsData) got[1]).friendsList.get(0);
        assertEquals("a@x", storedFriend.getLoginID());
        assertEquals("12", storedFriend.getUserScore());
        PKData.PKItem storedPk = ((PKData) got[2]).PKList.get(0);
        assertEquals("b@x", storedPk.getCompID());
        // A PK status stored as "-1" reads back as an empty string.
        assertEquals("", storedPk.getPKStatus());
    }

    @Test
    public void weekDataAnswersTheDatesAsNumbersThenDatesDistancesAndSteps() throws Exception {
        dataManager.getWeekDataFromDB_Async();
        // An empty database still answers with the three array messages, with the dates filled as
        // 2000-01-01.
        Object[] empty = await(10421, 10422, 10423);
        assertEquals("2000-01-01", ((String[]) empty[0])[6]);

        // The unpadded "2024-3-7" comes back unchanged as text but as 20240307 in the numeric
        // array (2024·10000 + 3·100 + 7).
        String[] dates = {"2024-03-01", "2024-03-02", "2024-03-03", "2024-03-04", "2024-03-05", "2024-03-06", "2024-3-7"};
        int[][] distance = new int[7][24];
        int[][] steps = new int[7][24];
        distance[6][9] = 50;
        steps[6][9] = 70;
        dataManager.setWeekDataToDB_Async(dates, distance, steps);
        dataManager.getWeekDataFromDB_Async();
        // With data stored, the read brings four messages, with 1041 first carrying the dates as
        // numbers, against three for the empty read.
        Object[] got = await(1041, 10421, 10422, 10423);
        assertEquals(20240307L, ((long[]) got[0])[6]);
        assertEquals(20240301L, ((long[]) got[0])[0]);
        assertArrayEquals(dates, (String[]) got[1]);
        assertEquals(50, ((int[][]) got[2])[6][9]);
        assertEquals(70, ((int[][]) got[3])[6][9]);
    }

    @Test
    public void x6DetailAlarmsAndNotifiedApps() throws Exception {
        dataManager.getWeekDataFromDB_Async_X6();
        dataManager.getAlarmClockFromDB_Async();
        // The empty X6 read answers 10102 with a null payload, while the alarm read on an empty
        // store posts nothing.
        assertNull(await(10102)[0]);

        int[][][][] detail = new int[7][24][30][2];
        // Only the last slot of hour 13 on the last day is set, so its round trip shows the
        // four-level array keeps its indexing.
        detail[6][13][29] = new int[] {2, 88};
        int[][] dateMap = new int[7][4];
        int[][] alarms = new int[8][5];
        alarms[7] = new int[] {1, 0, 65, 7, 30};
        String[] names = {"a", "b", "c", "d", "e", "f", "g", "Wake"};
        dataManager.setWeekDataToDB_Async_X6(detail, dateMap);
        dataManager.setAlarmClockToDB_Async(alarms, names);
        dataManager.setAppPackage_NotifyToDB_Async(new ArrayList<String>(Arrays.asList("com.tencent.mm", "com.skype.rover")));
        dataManager.getWeekDataFromDB_Async_X6();
        dataManager.getAlarmClockFromDB_Async();
        dataManager.getAppPackageNotifyFromDB_Async();
        // The alarm read answers with two messages: 10521 with the values and 10522 with the
        // names.
        Object[] got = await(10102, 10521, 10522, 1092);
        assertArrayEquals(new int[] {2, 88}, ((int[][][][]) got[0])[6][13][29]);
        assertArrayEquals(new int[] {1, 0, 65, 7, 30}, ((int[][]) got[1])[7]);
        assertEquals("Wake", ((String[]) got[2])[7]);
        assertEquals(Arrays.asList("com.tencent.mm", "com.skype.rover"), got[3]);

        dataManager.deletAllData_Async();
        dataManager.getAppPackageNotifyFromDB_Async();
        // After deletAllData_Async the package read still answers, with an empty list.
        assertEquals(0, ((ArrayList<?>) await(1092)[0]).size());
    }

    @Test
    public void profileAndSyncMarksLiveInTheConfigFile() {
        // With nothing saved, the last week sync reads as year 2000 with every other field 1.
        assertArrayEquals(new int[] {2000, 1, 1, 1, 1, 1}, dataManager.getLastSyncTime_WeekData());
        dataManager.setLastSyncTime_WeekData(new int[] {2024, 3, 7, 13, 5, 9});
        assertArrayEquals(new int[] {2024, 3, 7, 13, 5, 9}, dataManager.getLastSyncTime_WeekData());

        // the keys LoginActivity saves the profile under
        dataManager.sharedprefernces_Config.edit().putString("Nicname", "Ann").putString("Uweight", "55")
                .putString("goal", "8000").commit();
        UserInfoData user = dataManager.getUserInfoData();
        assertEquals("Ann", user.getName());
        assertEquals("55", user.getWeight());
        assertEquals("8000", user.getScoreTaget());
        user.setWeight("56");
        dataManager.setUserInfoData(user);
        assertEquals("56", dataManager.sharedprefernces_Config.getString("Uweight", null));

        dataManager.setData("lastSync_Net_Date", 20240307L);
        assertEquals(20240307L, dataManager.sharedprefernces_Config.getLong("lastSync_Net_Date", 0));
        // cleanConfig empties the config file, so a profile read afterwards has a null weight
        // again.
        dataManager.cleanConfig();
        assertNull(dataManager.getUserInfoData().getWeight());
    }
}
