/*
 * Feeds hand-written XML replies to MyXmlPullParser and checks the model objects it builds. The
 * replies cover full and partial elements, empty values, absent fields, caps on list length, and
 * unreadable dates. Each test parses one kind of reply and checks the fields the app's screens
 * read. Two tests also check that a reply with no usable data still yields a defined result: null
 * for a user, or a full-size array for rankings.
 */
package com.sz.vidonn2.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.data.FriendsData;
import com.sz.vidonn2.data.GoodOrBadData;
import com.sz.vidonn2.data.MsgData;
import com.sz.vidonn2.data.PKData;
import com.sz.vidonn2.data.RankingTop3;
import com.sz.vidonn2.data.RankingTop50;
import com.sz.vidonn2.data.SleepData;
import com.sz.vidonn2.data.TrendData;
import com.sz.vidonn2.data.UserInfoData;
import com.sz.vidonn2.data.X6DetailData;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's replies, read into the model classes as the app's screens use them. */
@RunWith(RobolectricTestRunner.class)
public class MyXmlPullParserTest {
    /**
     * JUnit builds a new test instance per method, so each test gets its own parser.
     */
    private final MyXmlPullParser parser = new MyXmlPullParser();

    @Test
    public void userInfo() throws Exception {
        // This field is static, so it is emptied before parsing and no earlier user can leak into
        // the result.
        MyAplication.userInfo = null;
        UserInfoData user = parser.ParserUserIndo("<root><user><Nicname>Ann</Nicname><Usex>0</Usex>"
                + "<Uheight>170</Uheight><Uweight></Uweight></user></root>");
        assertEquals("Ann", user.getName());
        assertEquals("0", user.getSex());
        // An empty element reads as an empty string and an absent birthday stays null. The score
        // target and sedentary fields fall back to 10000 and 60.
        assertEquals("", user.getWeight());
        assertNull(user.getBirthday());
        assertEquals("10000", user.getScoreTaget());
        assertEquals(60, user.getSedentary());
        // a reply with no user, as an error, gives none
        assertNull(parser.ParserUserIndo("<root><error>1</error></root>"));
    }

    @Test
    public void friendsAndSearchAddEachUserOnce() throws Exception {
        FriendsData friends = parser.ParserFriendsData("<root><Users><LoginID>a@x</LoginID><Nicname>A</Nicname>"
                + "<UserScore>12</UserScore><Step>900</Step></Users><Users><LoginID>b@x</LoginID></Users></root>");
        assertEquals(2, friends.friendsList.size());
        assertEquals("a@x", friends.friendsList.get(0).getLoginID());
        assertEquals("12", friends.friendsList.get(0).getUserScore());
        assertEquals("b@x", friends.friendsList.get(1).getLoginID());
        // Parsing a friends list leaves the single-friend field unset.
        assertNull(friends.friendInfoItem);

        StringBuilder search = new StringBuilder("<root>");
        for (int i = 0; i < 51; i++) {
            search.append("<Users><LoginID>u").append(i).append("</LoginID></Users>");
        }
        // The reply holds 51 users, but the search result is capped at 50.
        assertEquals(50, parser.ParserFriendSearchData(search.append("</root>").toString()).friendsList.size());
    }

    @Test
    public void trendData() {
        TrendData trend = parser.ParserTrendData("<root><Item><Step>100</Step><Distance>70</Distance><Calorie>5</Calorie>"
                + "<Sleep>0</Sleep><Storey>0</Storey><Acttime>2024-03-07</Acttime></Item><Item><Step>7</Step></Item></root>");
        // An item with only a Step element still yields an entry, with its other fields left
        // unset.
        assertEquals(2, trend.trendDataList.size());
        assertEquals("100", trend.trendDataList.get(0).getStep());
        assertEquals("2024-03-07", trend.trendDataList.get(0).getActtime());
        assertEquals("7", trend.trendDataList.get(1).getStep());
    }

    @Test
    public void x6DetailReadsTheHourAndItsThirtySlots() {
        StringBuilder de = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            // Builds thirty comma groups joined by underscores, the first field of group i being i
            // times 10. A group such as 10,1,2,1 is expected back as {1, 10}, the second field
            // followed by the first.
            de.append(i == 0 ? "" : "_").append(i * 10).append(",1,2,").append(i % 4);
        }
        X6DetailData x6 = parser.ParserTrendDataDetail_X6("<root><Item><A>2024-3-7 13:00:00</A><De>" + de
                + "</De></Item><Item><A>junk</A><De>1,2,3,4</De></Item></root>");
        X6DetailData.X6Info hour = x6.x6DetailList.get(0);
        Calendar date = hour.getDate();
        assertEquals(2024, date.get(Calendar.YEAR));
        // Calendar months count from zero, so 2 is March.
        assertEquals(2, date.get(Calendar.MONTH));
        assertEquals(7, date.get(Calendar.DATE));
        assertEquals(13, date.get(Calendar.HOUR_OF_DAY));
        assertArrayEquals(new int[] {1, 10}, hour.getHourData()[1]);
        assertArrayEquals(new int[] {1, 290}, hour.getHourData()[29]);

        X6DetailData.X6Info unreadable = x6.x6DetailList.get(1);
        // An unreadable date falls back to the epoch year 1970. A De holding only four numbers
        // still yields a full thirty slots.
        assertEquals(1970, unreadable.getDate().get(Calendar.YEAR));
        assertEquals(30, unreadable.getHourData().length);
    }

    @Test
    public void sleepNightCrossingMidnight() {
        SleepData sleep = parser.ParserSleepData("<root><items><stime>2024-03-06 22</stime><etime>2024-03-07 06</etime>"
                + "<allt>8</allt><item><time>2024-03-06 23</time><fans>3</fans></item>"
                + "<item><time>2024-03-07 02</time><fans>5</fans></item>"
                + "<item><time>2024-03-07 12</time><fans>9</fans></item></items></root>");
        // One items element gives one night. Its hours run from 22 through 6, nine in all. Rolls
        // are placed by clock hour: 23 goes to index 1 and 02 to index 4, while 12 lies outside
        // the night and is dropped.
        assertEquals(1, sleep.sleepList.size());
        SleepData.SleepItem_Day night = sleep.sleepList.get(0);
        assertEquals("2024-03-07 06", night.getDate_Stop());
        assertEquals(9, night.getHour().length);
        assertEquals(22, night.getHour()[0]);
        assertEquals(6, night.getHour()[8]);
        assertArrayEquals(new int[] {0, 3, 0, 0, 5, 0, 0, 0, 0}, night.getRolls());
    }

    @Test
    public void pkListKeepsAnEmptyStatusWhenNoneIsSent() {
        PKData pk = parser.ParserPKData("<ShPk><PkItems><PKID>7</PKID><Userid>b@x</Userid><Mstep>10</Mstep>"
                + "<PKStatus>-1</PKStatus></PkItems><PkItems><PKID>8</PKID></PkItems></ShPk>");
        assertEquals(2, pk.PKList.size());
        assertEquals("b@x", pk.PKList.get(0).getCompID());
        assertEquals("-1", pk.PKList.get(0).getPKStatus());
        // A missing PKStatus reads as an empty string, not null.
        assertEquals("", pk.PKList.get(1).getPKStatus());
    }

    @Test
    public void friendRequestsAndPkInvitations() throws Exception {
        MsgData requests = parser.ParserFriendApplyList("<root><Users><LoginID>a@x</LoginID><Nicname>A</Nicname></Users></root>");
        assertEquals(1, requests.msgList.size());
        // Friend requests get type 1 and PK invitations type 2, so both can share one message
        // list.
        assertEquals(1, requests.msgList.get(0).getType());
        assertEquals("a@x", requests.msgList.get(0).getLoginID());

        MsgData invitations = parser.ParserPKMessage("<root><PkMeItem><PNicname>B</PNicname><Suserid>b@x</Suserid>"
                + "<PKID>9</PKID></PkMeItem></root>");
        assertEquals(2, invitations.msgList.get(0).getType());
        assertEquals("9", invitations.msgList.get(0).getPKID());
        assertEquals("B", invitations.msgList.get(0).getNicname());
    }

    @Test
    public void rankings() throws Exception {
        RankingTop3 top3 = parser.ParserTop3Ranking("<ThressRanking><Rankings><Nicname>A</Nicname><IsFriends>False</IsFriends>"
                + "<Userid>a@x</Userid></Rankings><Rankings><Nicname>B</Nicname></Rankings></ThressRanking>");
        // The top-three arrays always have three slots, with unfilled ones left null. Even an
        // empty root gives three.
        assertArrayEquals(new String[] {"A", "B", null}, top3.getName());
        assertEquals("False", top3.getIsFriend()[0]);
        assertEquals("a@x", top3.getUserid()[0]);
        assertEquals(3, parser.ParserTop3Ranking("<root/>").getUserid().length);

        RankingTop50 top50 = parser.parserRankingTop50("<ThressRanking><Rankings><Userid>a@x</Userid><Num>1</Num>"
                + "<IsFriends>False</IsFriends></Rankings><Rankings><IsFriends>True</IsFriends></Rankings></ThressRanking>");
        assertEquals(2, top50.rankingList.size());
        assertEquals("1", top50.rankingList.get(0).getNum());
        // Top 50 turns the IsFriends text into a boolean, while top three keeps the raw string.
        assertFalse(top50.rankingList.get(0).getFriends());
        assertTrue(top50.rankingList.get(1).getFriends());
    }

    @Test
    public void evaluations() {
        GoodOrBadData good = parser.parserGoodOrBadData("<UserGood><UserIdGood><GoodNicname>A</GoodNicname><GoodType>1</GoodType>"
                + "<GoodSupportUserId>a@x</GoodSupportUserId></UserIdGood></UserGood>");
        assertEquals(1, good.goodOrBadInfoList.size());
        // The evaluation type is kept as the text sent, so 1 reads back as the string "1".
        assertEquals("1", good.goodOrBadInfoList.get(0).getGoodType());
        assertEquals("a@x", good.goodOrBadInfoList.get(0).getGoodSupportUserId());
    }
}
