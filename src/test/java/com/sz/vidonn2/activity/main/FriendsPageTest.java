package com.sz.vidonn2.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.daltezo.gmbh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import stubs.start.Host;

/**
 * The friends page from the app's start, against the stand-in web service: ranking, search,
 * friend requests, evaluations, PKs and the messages page. Each test has users of its own; what
 * other users do is set up on the server as their own apps would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class FriendsPageTest {
	/**
	 * Each test sets both fields through signIn, or Host.launch, and ends with host.finishAll(),
	 * so no activity carries over into the next test.
	 */
	private Host host;
	private MainActivity main;

	/** The friends list (the user and their friends), the top 3 and the top 50 of everyone. */
	@Test
	public void friendsListTop3AndTop50() throws Exception {
		// Only today's steps rank here: cid 900000, bob 800000, ann 0. That makes cid first and
		// bob second in the top 3.
		account("ann@rank.example", 0);
		account("bob@rank.example", 800000);
		account("cid@rank.example", 900000);
		// Bob is ann's friend and cid is not, so the top 3 shows one friend and one user who can
		// still be asked.
		befriend("bob@rank.example", "ann@rank.example");
		signIn("ann@rank.example");
		tap(R.id.button_Main_Friends);
		ListView list = list(R.id.page_friends_ranking_listview);
		// The row is found by its name prefix, then another view in that row is read.
		assertEquals("800000", rowText(list, "bob", R.id.listitem_friendsinfo_friends_name_TextView,
				R.id.listitem_friendsinfo_friends_weeksteps_TextView));
		assertTrue(row(list, "ann", R.id.listitem_friendsinfo_friends_name_TextView) >= 0);
		assertEquals(View.GONE, main.findViewById(R.id.page_friends_ranking_nofriends_hint).getVisibility());
		assertEquals("cid", text(R.id.page_friends_ranking_awrd_first_name_textView));
		// Cid is not a friend, so the first place offers to add him.
		assertEquals(string(R.string.Friends_Ranking_Search_Tip_Add_Friend), text(R.id.page_friends_ranking_awrd_first_isfriend_textView));
		assertEquals("bob", text(R.id.page_friends_ranking_awrd_second_name_textView));
		assertEquals(string(R.string.Friends_Ranking_Search_Tip_isFriend), text(R.id.page_friends_ranking_awrd_second_isfriend_textView));
		// adding the first of the top 3
		tap(R.id.page_friends_ranking_awrd_first_isfriend_textView);
		// This confirms the add dialog opened by the tap.
		sure();
		assertTrue(ShadowToast.showedToast(string(R.string.Friends_Ranking_Tip_Add_Friend_OK)));
		// The request must be waiting on the server in cid's apply list, not only shown in a
		// toast.
		assertTrue(Host.call(R.string.Url_FriendApplyList, "LoginID", "cid@rank.example").contains("ann@rank.example"));

		// the top 50 shows everyone, though there are fewer than 50
		tap(R.id.page_friends_ranking_awrd_first_icon_textView);
		// The list comes from the tap on the first place's icon; its progress bar must be gone
		// once loaded.
		ListView top50 = list(R.id.page_friends_ranking_top50_listview);
		assertEquals(View.GONE, main.findViewById(R.id.page_friends_ranking_top50_progressBar).getVisibility());
		assertEquals("cid", ((TextView) top50.getChildAt(0).findViewById(R.id.listitem_top50info_friends_name_TextView)).getText().toString().trim());
		// a friend is only told so; asking again for one already asked fails
		click(top50, row(top50, "bob", R.id.listitem_top50info_friends_name_TextView));
		assertTrue(ShadowToast.showedToast(string(R.string.Friends_Ranking_Search_Tip_isFriend)));
		// Row 0 is cid, who has the most steps and was already asked above, so this second request
		// must fail.
		click(top50, 0);
		sure();
		assertTrue(ShadowToast.showedToast(string(R.string.Friends_Ranking_Tip_Add_Friend_Fail)));
		host.finishAll();
	}

	/** Search by ID or nickname, then a tap on a result asks that user to be a friend. */
	@Test
	public void searchAndAddAFriend() throws Exception {
		account("dan@search.example", 0);
		signIn("ann@search.example");
		tap(R.id.button_Main_Friends);
		search("nobody@search.example");
		assertEquals(string(R.string.Scan_Tip_SearchOver), text(R.id.page_friends_search_result_no_result));
		// The empty result is closed before the next search, so its hint can be checked again.
		tap(R.id.page_friends_search_result_close_button);
		// This is a prefix of dan's ID, so a search also matches part of an ID.
		search("dan@search");
		assertEquals(View.GONE, main.findViewById(R.id.page_friends_search_result_no_result).getVisibility());
		ListView result = list(R.id.page_friends_search_result_listView);
		click(result, row(result, "dan", R.id.listitem_friendsinfo_friends_name_TextView));
		sure();
		assertTrue(ShadowToast.showedToast(string(R.string.Friends_Ranking_Tip_Add_Friend_OK)));
		assertTrue(Host.call(R.string.Url_FriendApplyList, "LoginID", "dan@search.example").contains("ann@search.example"));
		host.finishAll();
	}

	/** Requests on the messages page: an accepted one makes a friend, a refused one goes. */
	@Test
	public void friendRequestsAcceptedAndRefused() throws Exception {
		account("ann@request.example", 0);
		account("bob@request.example", 0);
		account("cid@request.example", 0);
		// Bob and cid only ask; neither is confirmed, so ann starts with no friends.
		Host.call(R.string.Url_FriendAdd, "LoginID", "bob@request.example", "FriendLoginID", "ann@request.example");
		Host.call(R.string.Url_FriendAdd, "LoginID", "cid@request.example", "FriendLoginID", "ann@request.example");
		signIn("ann@request.example");
		tap(R.id.button_Main_Friends);
		assertEquals(string(R.string.Friends_Ranking_Tip_No_Friends), text(R.id.page_friends_ranking_loading_rtextView));
		tap(R.id.page_Friends_Msg_Button);
		ListView requests = list(R.id.page_friends_msg_friends_ListView);
		// Message rows read "nickname:loginId", so the prefix includes the ID.
		assertEquals(string(R.string.Friends_Msg_Btn_Type_Add_Friends), rowText(requests, "bob:bob@request.example",
				R.id.listitem_msg_username_TextView, R.id.listitem_msg_mgstype_TextView));
		button(requests, "bob", R.id.listitem_msg_agree_button);
		// An answered request leaves the list.
		assertEquals(1, requests.getChildCount());
		button(requests, "cid", R.id.listitem_msg_refuse_button);
		assertEquals(0, requests.getChildCount());
		assertEquals(string(R.string.Friends_Msg_Tip_No_Msg), text(R.id.page_friends_msg_isloading_textView));
		tap(R.id.page_Friends_Ranking_Button);
		assertTrue(row(list(R.id.page_friends_ranking_listview), "bob", R.id.listitem_friendsinfo_friends_name_TextView) >= 0);
		assertTrue(Host.call(R.string.Url_FriendList, "LoginID", "ann@request.example").contains("bob@request.example"));
		// The refused request must make no friendship on the server either.
		assertTrue(!Host.call(R.string.Url_FriendList, "LoginID", "cid@request.example").contains("ann@request.example"));
		host.finishAll();
	}

	/** A friend's row offers to cheer, to challenge and to delete; the user's own row offers nothing. */
	@Test
	public void evaluateAndDeleteAFriend() throws Exception {
		account("ann@rate.example", 0);
		account("bob@rate.example", 0);
		befriend("bob@rate.example", "ann@rate.example");
		signIn("ann@rate.example");
		tap(R.id.button_Main_Friends);
		ListView list = list(R.id.page_friends_ranking_listview);
		// The latest dialog is kept, to show that a tap on ann's own row opens none.
		Dialog before = ShadowDialog.getLatestDialog();
		click(list, row(list, "ann", R.id.listitem_friendsinfo_friends_name_TextView));
		assertTrue(ShadowDialog.getLatestDialog() == before);
		// Friend actions by index: 0 PK, 1 delete, 2 cheer (good), 3 challenge (bad).
		friendAction(list, "bob", 2);
		assertTrue(ShadowToast.showedToast(string(R.string.Friends_Ranking_Tip_Good) + " " + string(R.string.Friends_Ranking_Tip_OK)));
		friendAction(list, "bob", 3);
		assertTrue(ShadowToast.showedToast(string(R.string.Friends_Ranking_Tip_Bad) + " " + string(R.string.Friends_Ranking_Tip_OK)));
		String got = Host.call(R.string.Url_GetGoodOrBadList, "UserId", "bob@rate.example");
		// Both evaluations are kept on the server: the good one as type 1, the bad one as type 0.
		assertTrue(got, got.contains("<GoodType>1</GoodType>") && got.contains("<GoodType>0</GoodType>"));
		friendAction(list, "bob", 1);
		sure();
		// Action 1 asks first; only after the confirm is bob gone.
		assertEquals(-1, row(list, "bob", R.id.listitem_friendsinfo_friends_name_TextView));
		// With bob gone, ann's own row alone counts as no friends.
		assertEquals(string(R.string.Friends_Ranking_Tip_No_Friends), text(R.id.page_friends_ranking_loading_rtextView));
		assertTrue(!Host.call(R.string.Url_FriendList, "LoginID", "bob@rate.example").contains("ann@rate.example"));
		host.finishAll();
	}

	/** The evaluations the user got, on the messages page; one deleted there is gone. */
	@Test
	public void evaluationsListAndDeletingOne() throws Exception {
		account("ann@marks.example", 0);
		account("bob@marks.example", 0);
		account("cid@marks.example", 0);
		// Type "1" shows as Encourage and "0" as Provocation on the messages page.
		evaluate("bob@marks.example", "ann@marks.example", "1");
		evaluate("cid@marks.example", "ann@marks.example", "0");
		signIn("ann@marks.example");
		tap(R.id.button_Main_Friends);
		tap(R.id.page_Friends_Msg_Button);
		ListView marks = list(R.id.page_friends_msg_Evaluation_ListView);
		assertEquals(string(R.string.Friends_Msg_Btn_Item_Encourage), rowText(marks, "bob:bob@marks.example",
				R.id.listitem_msg_username_TextView, R.id.listitem_msg_mgstype_TextView));
		assertEquals(string(R.string.Friends_Msg_Btn_Item_Provocation), rowText(marks, "cid:cid@marks.example",
				R.id.listitem_msg_username_TextView, R.id.listitem_msg_mgstype_TextView));
		// In the evaluations list, the refuse button deletes the evaluation.
		button(marks, "bob", R.id.listitem_msg_refuse_button);
		assertEquals(1, marks.getChildCount());
		assertEquals(-1, row(marks, "bob", R.id.listitem_msg_username_TextView));
		assertTrue(!Host.call(R.string.Url_GetGoodOrBadList, "UserId", "ann@marks.example").contains("bob@marks.example"));
		host.finishAll();
	}

	/** A push, as JPush broadcasts it, opens the messages page with what is new. */
	@Test
	public void pushMessageRefreshesTheMessagesPage() throws Exception {
		account("ann@push.example", 0);
		account("bob@push.example", 0);
		signIn("ann@push.example");
		// The messages page does not exist yet; the push must bring it up.
		assertTrue(main.findViewById(R.id.page_friends_msg_Evaluation_ListView) == null);
		evaluate("bob@push.example", "ann@push.example", "1");
		// The intent is sent as a JPush message broadcast, with the app's package as its category.
		host.app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(host.app.getPackageName()));
		// This lets the page the broadcast opens come up before its list is read.
		host.follow();
		ListView marks = list(R.id.page_friends_msg_Evaluation_ListView);
		assertTrue(row(marks, "bob:bob@push.example", R.id.listitem_msg_username_TextView) >= 0);
		host.finishAll();
	}

	/** One tap PK for a day with a friend: it shows in the PK list, waiting, until deleted there. */
	@Test
	public void oneTapPKListAndDelete() throws Exception {
		account("ann@pk1.example", 0);
		account("bob@pk1.example", 0);
		befriend("bob@pk1.example", "ann@pk1.example");
		signIn("ann@pk1.example");
		tap(R.id.button_Main_Friends);
		// Action 0 opens the list of PK kinds; item 0 is the one tap PK.
		friendAction(list(R.id.page_friends_ranking_listview), "bob", 0);
		choose(0);
		assertTrue(ShadowToast.showedToast(string(R.string.Friends_PK_Tip_PK_Add_OK)));
		ListView pks = list(R.id.page_friends_pk_ListView);
		assertEquals(1, pks.getChildCount());
		// An empty name matches the first row, since every string starts with "".
		assertEquals("bob", rowText(pks, "", R.id.listitem_pkinfo_pkname_textView, R.id.listitem_pkinfo_competitor_name_textView));
		assertEquals(string(R.string.PK_List_Tip_Waiting_PK), rowText(pks, "", R.id.listitem_pkinfo_pkname_textView, R.id.listitem_pkinfo_leave_time_textView));
		assertTrue(rowText(pks, "", R.id.listitem_pkinfo_pkname_textView, R.id.listitem_pkinfo_pkname_textView)
				.endsWith(string(R.string.Friends_PK_Tip_One_Key) + "(10)"));
		// A tap on a PK row asks to delete it.
		click(pks, 0);
		sure();
		assertTrue(ShadowToast.showedToast(string(R.string.Friends_PK_Tip_Set_Delet_PK_Success)));
		assertEquals(0, pks.getChildCount());
		assertEquals(string(R.string.Friends_PK_Tip_No_PK), text(R.id.page_friends_pk_isloading_textView));
		host.finishAll();
	}

	/** The custom PK form: dates and times from the pickers, checked before the PK is sent. */
	@Test
	public void customPK() throws Exception {
		account("ann@pk2.example", 0);
		account("bob@pk2.example", 0);
		befriend("bob@pk2.example", "ann@pk2.example");
		signIn("ann@pk2.example");
		tap(R.id.button_Main_Friends);
		friendAction(list(R.id.page_friends_ranking_listview), "bob", 0);
		// Item 3 opens the custom form, already holding the friend's ID.
		choose(3);
		EditText competitor = (EditText) main.findViewById(R.id.page_friends_pk_set_competitorID_editText);
		assertEquals("bob@pk2.example", competitor.getText().toString());
		((EditText) main.findViewById(R.id.page_friends_pk_set_PKName_editText)).setText("Walk off");
		((EditText) main.findViewById(R.id.page_friends_pk_set_score_editText)).setText("30");
		// a start of today at this hour has not passed; only the stop, at the same time, is refused
		pickDate(R.id.page_friends_pk_set_startDate_editText, 0);
		// A stop equal to the start counts as a stop before the start.
		pickDate(R.id.page_friends_pk_set_stopDate_editText, 0);
		tap(R.id.page_friends_pk_set_sure_button);
		assertEquals(string(R.string.Friends_PK_Tip_Set_PKStopTime_Before_StartTime), ShadowToast.getTextOfLatestToast());
		// A start of yesterday lies before now.
		pickDate(R.id.page_friends_pk_set_startDate_editText, -1);
		tap(R.id.page_friends_pk_set_sure_button);
		assertTrue(ShadowToast.showedToast(string(R.string.Friends_PK_Tip_Set_PKStartTime_Before_Now)));
		// Stop 07:00 and start 08:30 on the same day: times are compared, not only dates.
		pickTime(R.id.page_friends_pk_set_startTime_editText, 8, 30);
		pickDate(R.id.page_friends_pk_set_startDate_editText, 2);
		pickDate(R.id.page_friends_pk_set_stopDate_editText, 2);
		pickTime(R.id.page_friends_pk_set_stopTime_editText, 7, 0);
		tap(R.id.page_friends_pk_set_sure_button);
		assertEquals(string(R.string.Friends_PK_Tip_Set_PKStopTime_Before_StartTime), ShadowToast.getTextOfLatestToast());
		// The dates are valid now, so an unknown competitor can only fail at the server.
		pickDate(R.id.page_friends_pk_set_stopDate_editText, 4);
		competitor.setText("nobody@pk2.example");
		tap(R.id.page_friends_pk_set_sure_button);
		assertTrue(ShadowToast.showedToast(string(R.string.Friends_PK_Tip_PK_Add_Fail)));
		competitor.setText("bob@pk2.example");
		tap(R.id.page_friends_pk_set_sure_button);
		assertTrue(ShadowToast.showedToast(string(R.string.Friends_PK_Tip_PK_Add_OK)));
		String invitation = Host.call(R.string.Url_PkMessage, "LoginID", "bob@pk2.example");
		// The server keeps the picked values as "yyyy-MM-dd HH:mm", for example day(2) + " 08:30".
		assertTrue(invitation, invitation.contains("<PKName>Walk off</PKName>") && invitation.contains("<VScore>30</VScore>")
				&& invitation.contains("<Starttime>" + day(2) + " 08:30</Starttime>")
				&& invitation.contains("<Endtime>" + day(4) + " 07:00</Endtime>"));
		host.finishAll();
	}

	/** PK invitations on the messages page: a refused one goes, an accepted one is on in the PK list. */
	@Test
	public void pkInvitationsAcceptedAndRefused() throws Exception {
		account("ann@pk3.example", 0);
		account("bob@pk3.example", 0);
		account("cid@pk3.example", 0);
		// Both PKs start tomorrow, so even an accepted one still shows as waiting.
		invite("bob@pk3.example", "ann@pk3.example", "Bob's PK");
		invite("cid@pk3.example", "ann@pk3.example", "Cid's PK");
		signIn("ann@pk3.example");
		tap(R.id.button_Main_Friends);
		tap(R.id.page_Friends_Msg_Button);
		ListView invitations = list(R.id.page_friends_msg_pk_ListView);
		assertEquals(string(R.string.Friends_Msg_Btn_Type_Add_PK), rowText(invitations, "cid",
				R.id.listitem_msg_username_TextView, R.id.listitem_msg_mgstype_TextView));
		// After the refusal the PK list is shown, holding only bob's PK, which is not yet
		// accepted.
		button(invitations, "cid", R.id.listitem_msg_refuse_button);
		ListView pks = list(R.id.page_friends_pk_ListView);
		assertEquals(1, pks.getChildCount());
		assertEquals(string(R.string.PK_List_Tip_Waiting_PK), rowText(pks, "Bob's PK",
				R.id.listitem_pkinfo_pkname_textView, R.id.listitem_pkinfo_leave_time_textView));
		tap(R.id.page_Friends_Msg_Button);
		// The adapter is counted because the list is not on screen until the messages button is
		// tapped.
		assertEquals(1, invitations.getAdapter().getCount());
		// Once accepted, bob's PK no longer reads as waiting.
		button(invitations, "bob", R.id.listitem_msg_agree_button);
		assertTrue(!string(R.string.PK_List_Tip_Waiting_PK).equals(rowText(pks, "Bob's PK",
				R.id.listitem_pkinfo_pkname_textView, R.id.listitem_pkinfo_leave_time_textView)));
		// The refused PK is gone from cid's list on the server too.
		assertTrue(!Host.call(R.string.Url_NewPKItemList, "LoginID", "cid@pk3.example", "ListType", "1").contains("PkItems"));
		host.finishAll();
	}

	/** The PK list kept from the last run shows at the next start, before the server answers. */
	@Test
	public void pkListFromTheLastRunShowsAtStart() throws Exception {
		account("ann@pk4.example", 0);
		account("bob@pk4.example", 0);
		// Ann sends the PK, so it is in her own PK list.
		invite("ann@pk4.example", "bob@pk4.example", "Ann's PK");
		signIn("ann@pk4.example");
		tap(R.id.button_Main_Friends);
		// Opening the PK page loads the list that the next start must show.
		tap(R.id.page_Friends_PK_Button);
		host.finishAll();
		host = Host.launch(null);
		main = (MainActivity) host.top();
		// The kept list must show within 10 s of the new start.
		assertTrue(host.runUntil(() -> main.page2_Pk_ListView.getAdapter().getCount() == 1, 10000));
		host.finishAll();
	}

	/** A PK list that comes after the friends list failed to load still shows. */
	@Test
	public void pkListAfterTheFriendsListFailedToLoad() throws Exception {
		account("ann@pk5.example", 0);
		account("bob@pk5.example", 0);
		invite("ann@pk5.example", "bob@pk5.example", "Ann's PK");
		signIn("ann@pk5.example");
		// The friends list fails to load while offline, which leaves its data null.
		Host.offline(() -> {
			tap(R.id.button_Main_Friends);
			return null;
		});
		assertNull(main.friendsList_FriendsData);
		tap(R.id.page_Friends_PK_Button);
		assertEquals(1, list(R.id.page_friends_pk_ListView).getChildCount());
		host.finishAll();
	}

	// ---- helpers ----

	private void search(String key) {
		((EditText) main.findViewById(R.id.page_Friends_Ranking_SearchFriends_EditText)).setText(key);
		tap(R.id.page_Friends_Ranking_SearchFriends_Button);
	}

	/** Taps a friend's row and the action of that index in the dialog it opens. */
	private void friendAction(ListView list, String name, int action) {
		click(list, row(list, name, R.id.listitem_friendsinfo_friends_name_TextView));
		choose(action);
	}

	/** Picks an item of the list dialog on top. */
	private void choose(int item) {
		// This picks from the latest list dialog, then lets what the pick posts run.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		host.follow();
	}

	/** Taps a button in the row of a message list whose text starts with the name. */
	private void button(ListView list, String name, int id) {
		// A name with no row gives getChildAt(-1), which returns null, so the test fails here.
		list.getChildAt(row(list, name, R.id.listitem_msg_username_TextView)).findViewById(id).performClick();
		host.follow();
	}

	/** Taps a date field of the PK form, sets its picker to today plus days and taps its Sure. */
	private void pickDate(int field, int days) {
		// Focusing the field opens its picker, which is then the latest dialog.
		main.findViewById(field).requestFocus();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar's month and the picker's month are both 0-based, so the month passes unchanged.
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// This gives the field time to take the picked date.
		host.run(100);
	}

	/** Taps a time field of the PK form, sets its picker and taps its Sure. */
	private void pickTime(int field, int hour, int minute) {
		main.findViewById(field).requestFocus();
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(hour, minute);
		d.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		host.run(100);
	}

	private static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		// This matches the date part the server stores, as in "yyyy-MM-dd HH:mm".
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private void signIn(String loginId) throws Exception {
		host = Host.signedIn(loginId, false);
		main = (MainActivity) host.top();
	}

	private void tap(int id) {
		main.findViewById(id).performClick();
		host.follow();
	}

	private ListView list(int id) {
		return (ListView) main.findViewById(id);
	}

	private String string(int id) {
		return main.getString(id);
	}

	/** Taps a row of a list as a user does. */
	private void click(ListView list, int row) {
		// Position and ID are both the child index, which equals the adapter position only while
		// row 0 is the first row on screen.
		list.performItemClick(list.getChildAt(row), row, row);
		host.follow();
	}

	/** The text of a view in the row whose name starts with the name. */
	private static String rowText(ListView list, String name, int nameId, int id) {
		return ((TextView) list.getChildAt(row(list, name, nameId)).findViewById(id)).getText().toString();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** The row of the list whose name view starts with the name, or -1. */
	private static int row(ListView list, String name, int nameId) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// The text is trimmed before the prefix compare.
			if (((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString().trim().startsWith(name)) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the positive button of the dialog on top. */
	private void sure() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.follow();
	}

	/** An account on the server with these steps today. */
	private static void account(String loginId, int steps) throws Exception {
		Host.account(loginId, "secret");
		if (steps > 0) {
			// Today's date followed by a literal 0:00:00, since digits are not pattern letters:
			// the steps land at today's midnight.
			String hour = new SimpleDateFormat("yyyy-MM-dd 0:00:00").format(Calendar.getInstance().getTime());
			Host.call(R.string.Url_SyncData, "LoginID", loginId, "DeviceID", "x", "DataXML", "<root><item><step>" + steps
					+ "</step><distance>0</distance><calorie>0</calorie><storey>0</storey><sleep>0</sleep><acttime>"
					+ hour + "</acttime></item></root>");
		}
	}

	/** Two users made friends on the server: a asks, b accepts. */
	private static void befriend(String a, String b) throws Exception {
		Host.call(R.string.Url_FriendAdd, "LoginID", a, "FriendLoginID", b);
		// CType "1" accepts the request.
		Host.call(R.string.Url_FriendConfirm, "LoginID", b, "FriendUID", a, "CType", "1");
	}

	private static void evaluate(String from, String to, String type) throws Exception {
		Host.call(R.string.Url_SetGoodOrBad, "SupportUserId", from, "UserId", to, "Type", type);
	}

	/** A PK from one user to another, a day long from tomorrow. */
	private static void invite(String from, String to, String name) throws Exception {
		// A score of 10, from tomorrow 09:00 to the day after at 09:00.
		Host.call(R.string.Url_PKAdd, "LoginID", from, "InviteUser", to, "PKName", name, "ActScore", "10",
				"StartTime", day(1) + " 09:00", "EndTime", day(2) + " 09:00");
	}
}
