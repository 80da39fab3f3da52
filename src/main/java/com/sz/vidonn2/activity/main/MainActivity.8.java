package com.sz.vidonn2.activity.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;
import com.daltezo.gmbh.R;
import com.sz.vidonn2.data.RankingTop50;
import com.sz.vidonn2.listadpater.FriendsListAdpater;
import com.sz.vidonn2.listadpater.PkListAdpater;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Hosts the friends page (page2). Its item-click listeners read the shared adapters and pK_*
 * fields, so those must be set up before any list can be tapped.
 */
public class MainActivity extends Activity implements View.OnFocusChangeListener,
		SwipeRefreshLayout.OnRefreshListener {

	public Handler mHandler;
	public NetManager netManager;

	/**** Friends ****/
	public int pK_Start_Year;
	public int pK_Start_Month;
	public int pK_Start_Day;
	public int pK_Stop_Year;
	public int pK_Stop_Month;
	public int pK_Stop_Day;

	public int pK_Start_Hour;
	public int pK_Start_Minute;
	public int pK_Stop_Hour;
	public int pK_Stop_Minute;

	// page2 module ==================================
	public FriendsListAdpater page2_Friends_ListAdpater;
	public FriendsListAdpater page2_FriendsSearchResult_ListAdpater;
	public PkListAdpater page2_Pk_ListAdpater;
	public RankingTop50 rankingTop50;
	public RelativeLayout page2_Friends_RelativeLayout;
	public Button page2_Friends_Ranking_Button;
	public Button page2_Friends_PK_Button;
	public Button page2_Friends_Msg_Button;
	public View page2_Friends_PK_Set_View;
	public EditText page2_PK_Set_Name_EditText;
	public EditText page2_PK_Set_Competitor_Name_EditText;
	public EditText page2_PK_Set_Competitor_ID_EditText;
	public EditText page2_PK_Set_StartDate_EditText;
	public EditText page2_PK_Set_StopDate_EditText;
	public EditText page2_PK_Set_StartTime_EditText;
	public EditText page2_PK_Set_StopTime_EditText;

	private ViewGroup.LayoutParams layoutParams;

	public boolean isOnFriendsDialog;
	public AlertDialog.Builder addFriendDialog;
	public String addFriendID;

	private class RankingTop50ListItemClicListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long id) {
			final int p = position;
			// Only users who are not yet friends get the add-friend confirmation; existing friends
			// just see a short toast.
			final boolean isFriends = rankingTop50.rankingList.get(position).getFriends();
			if (!isFriends) {
				AlertDialog.Builder deleFriendDialog = new AlertDialog.Builder(
						MainActivity.this);
				deleFriendDialog
						.setTitle(getResources()
								.getString(
										R.string.Friends_Ranking_Tip_Add_Friend_Request));
				deleFriendDialog
						.setPositiveButton(
								getResources().getString(R.string.Comm_Btn_Sure),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										// The row is looked up again when the button is pressed,
										// using the captured position p. If rankingList changes
										// while the dialog is open, a different entry may be read.
										String friendsID = rankingTop50.rankingList.get(p).getLoginID();
										netManager.setFriendAdd(
												MyAplication.userID, friendsID);
									}
								});
				deleFriendDialog.setNegativeButton(
						getResources().getString(R.string.Comm_Btn_Cancel),
						null);
				deleFriendDialog.show();
			} else {
				Toast.makeText(
						MainActivity.this,
						getResources().getString(
								R.string.Friends_Ranking_Search_Tip_isFriend),
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	private class FriendsListItemClicListener implements
			AdapterView.OnItemClickListener {

		private String friendScore;
		private String friendID;
		private String friendName;
		private int p;

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Taps are taken only while no dialog is pending. The flag is cleared again 800 ms
			// later by the posted Runnable.
			if (isOnFriendsDialog==false){
			// ignore repeated taps for a short moment
			isOnFriendsDialog = true;
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					isOnFriendsDialog = false;					
				}
			}, 800);
			
			// The score, ID and name are stored in fields, so the nested dialog listeners read the
			// row that was tapped last.
			p = position;
			friendScore = page2_Friends_ListAdpater.getFriendInfo(p)
					.getUserScore();
			friendID = page2_Friends_ListAdpater.getFriendInfo(p).getLoginID();
			friendName = page2_Friends_ListAdpater.getFriendInfo(p)
					.getNicname();
			String[] items = {
					getResources().getString(
							R.string.Friends_Ranking_Tip_Item_PK_Friend),
					getResources().getString(
							R.string.Friends_Ranking_Tip_Item_Del_Friend),
					getResources().getString(
							R.string.Friends_Ranking_Tip_Item_Encourage),
					getResources().getString(
							R.string.Friends_Ranking_Tip_Item_Provocation) };

			
			// A dialog is offered only for rows that are not the signed-in user, so users cannot
			// PK, delete or rate themselves.
			if(!friendID.equals(MyAplication.userID)){
				
			
			AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
			dialog.setItems(items, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Item indexes follow the order of the items array: 0 starts a PK, 1 deletes
					// the friend, 2 encourages and 3 provokes. Reordering the strings without
					// updating these branches attaches actions to the wrong labels.
					if (which == 0) {
						// The start and stop fields are seeded from one snapshot of the current
						// time, so the custom form opens with equal start and stop values until
						// the user edits them.
						MyAplication.currentTime = getCurrentTime();
						pK_Start_Year = MyAplication.currentTime[0];
						pK_Start_Month = MyAplication.currentTime[1];
						pK_Start_Day = MyAplication.currentTime[2];
						pK_Stop_Year = MyAplication.currentTime[0];
						pK_Stop_Month = MyAplication.currentTime[1];
						pK_Stop_Day = MyAplication.currentTime[2];
						pK_Start_Hour = MyAplication.currentTime[3];
						pK_Start_Minute = MyAplication.currentTime[4];
						pK_Stop_Hour = MyAplication.currentTime[3];
						pK_Stop_Minute = MyAplication.currentTime[4];

						page2_PK_Set_Name_EditText.setText("PK"
								+ getDaysLate(0,2,0));
						page2_PK_Set_Competitor_Name_EditText
								.setText(friendName);
						page2_PK_Set_Competitor_ID_EditText.setText(friendID);
						
						// These calls run only for their effect inside getDaysLate; their return
						// values are not used.
						getDaysLate(1,2,1);
						getDaysLate(3,2,2);
						

						page2_PK_Set_StartDate_EditText.setText(getDaysLate(1,2,0));
						page2_PK_Set_StopDate_EditText.setText(getDaysLate(3,2,0));
						// Minutes are shown as "00" here, although pK_Start_Minute and
						// pK_Stop_Minute hold the current minute.
						page2_PK_Set_StartTime_EditText
								.setText(pK_Start_Hour + ":" + "00");
						page2_PK_Set_StopTime_EditText
								.setText(pK_Stop_Hour + ":" + "00");

						AlertDialog.Builder oneKeyPK_Dialog = new AlertDialog.Builder(
								MainActivity.this);
						oneKeyPK_Dialog.setTitle("PK:" + friendName);
						String pk1Day = getResources().getString(
								R.string.Friends_PK_Tip_One_Key_1Day);
						String pk2Day = getResources().getString(
								R.string.Friends_PK_Tip_One_Key_2Day);
						String pk5Day = getResources().getString(
								R.string.Friends_PK_Tip_One_Key_5Day);
						String pkCustom = getResources().getString(
								R.string.Friends_PK_Tip_Custom);
						String[] oneKeyPKItem = { pk1Day, pk2Day, pk5Day,
								pkCustom };
						oneKeyPK_Dialog.setItems(oneKeyPKItem,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// A new formatter is made on each tap. The same pattern
										// both parses the getDaysLate strings and formats them
										// back for the request.
										SimpleDateFormat sdf = new SimpleDateFormat(
												"yyyy-MM-dd HH:mm");
										String ActScore = "10";
										Date d1 = null;
										Date d2 = null;
										String InviteUser = friendID;
										String Passcode = "";
										String PKType = "1";
										String PKName = "";
										String oneKeyString = getResources()
												.getString(
														R.string.Friends_PK_Tip_One_Key);

										// The one-key durations share a start of
										// getDaysLate(1,1,0) and differ only in the end offset (2,
										// 3 or 6) and in ActScore ("10", "20", "50"). Each parsed
										// string must match "yyyy-MM-dd HH:mm", or the whole tap
										// is dropped without sending anything.
										switch (which) {
										case 0:
											ActScore = "10";
											try {
												d1 = sdf.parse(getDaysLate(1,1,0));
												d2 = sdf.parse(getDaysLate(2,1,0));
											} catch (ParseException e1) {
												// A parse failure returns before the request is
												// sent, so a malformed date string never produces a
												// PK.
												return;
											}
											PKName = getDaysLate(0,1,0)
													+ oneKeyString + "("
													+ ActScore + ")";
											break;
										case 1:
											ActScore = "20";
											try {
												d1 = sdf.parse(getDaysLate(1,1,0));
												d2 = sdf.parse(getDaysLate(3,1,0));
											} catch (ParseException e1) {
												return;
											}
											PKName = getDaysLate(0,1,0)
													+ oneKeyString + "("
													+ ActScore + ")";
											break;
										case 2:
											ActScore = "50";
											try {
												d1 = sdf.parse(getDaysLate(1,1,0));
												d2 = sdf.parse(getDaysLate(6,1,0));
											} catch (ParseException e1) {
												return;
											}
											PKName = getDaysLate(0,1,0)
													+ oneKeyString + "PK("
													+ ActScore + ")";
											break;
										case 3:
											// These colour changes mark the PK tab as selected so
											// that the tab bar matches the form being shown.
											page2_Friends_Ranking_Button
													.setBackgroundColor(getResources()
															.getColor(
																	R.color.main_menu_select_green));
											page2_Friends_Ranking_Button
													.setTextColor(getResources()
															.getColor(
																	R.color.white));
											page2_Friends_PK_Button
													.setBackgroundColor(getResources()
															.getColor(
																	R.color.friends_title_tab_selected_light_blue));
											page2_Friends_PK_Button
													.setTextColor(getResources()
															.getColor(
																	R.color.main_menu_select_green));
											page2_Friends_Msg_Button
													.setBackgroundColor(getResources()
															.getColor(
																	R.color.main_menu_select_green));
											page2_Friends_Msg_Button
													.setTextColor(getResources()
															.getColor(
																	R.color.white));

											page2_Friends_RelativeLayout
													.removeAllViews();
											page2_Friends_RelativeLayout
													.addView(page2_Friends_PK_Set_View);
											layoutParams = page2_Friends_PK_Set_View
													.getLayoutParams();
											// The PK form is forced to full screen width after it
											// is re-added, because the parent was just cleared
											// with removeAllViews.
											layoutParams.width = MyAplication.screenWidth;
											page2_Friends_PK_Set_View
													.setLayoutParams(layoutParams);
											break;
										default:
											break;
										}

										// Option 3 only switches to the custom PK form and leaves
										// d1 and d2 null, so the request is built and sent only
										// for the three one-key durations.
										if (which != 3) {
											String StartTime = sdf.format(d1);
											String EndTime = sdf.format(d2);
											// The element order here is what setPKAdd receives:
											// score, start, end, invited user, passcode, type,
											// name. Reordering these entries changes what the
											// request carries.
											String[] data = { ActScore,
													StartTime, EndTime,
													InviteUser, Passcode,
													PKType, PKName };
											netManager.setPKAdd(
													MyAplication.userID, data);
										}

									}
								});
						oneKeyPK_Dialog.setNegativeButton(
								getResources().getString(R.string.Comm_Btn_Cancel),
								null);
						oneKeyPK_Dialog.show();

					} else if (which == 1) {
						AlertDialog.Builder deleFriendDialog = new AlertDialog.Builder(
								MainActivity.this);
						deleFriendDialog
								.setTitle(getResources()
										.getString(
												R.string.Friends_Ranking_Tip_Del_Friend_Request)
										+ "：" + "\n" + friendName + "?");
						deleFriendDialog
								.setPositiveButton(
										getResources().getString(R.string.Comm_Btn_Sure),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												netManager.setFriendDelete(
														MyAplication.userID,
														friendID);
											}
										});
						deleFriendDialog.setNegativeButton(
								getResources().getString(R.string.Comm_Btn_Cancel),
								null);
						deleFriendDialog.show();
					} else if (which == 2) {
						netManager.setGoodToFriend(MyAplication.userID,
								friendID, 1);
					} else if (which == 3) {
						netManager.setGoodToFriend(MyAplication.userID,
								friendID, 0);
					}
				}

			});
			dialog.setNegativeButton(
					getResources().getString(R.string.Comm_Btn_Cancel), null);
			dialog.show();
			isOnFriendsDialog = false;
			}
		}

		}
	}

	private class FriendsList_Search_ItemClicListener implements
			AdapterView.OnItemClickListener {

		private String friendID;
		private String friendName;
		private int p;

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long id) {
			p = position;
			friendID = page2_FriendsSearchResult_ListAdpater.getFriendInfo(p)
					.getLoginID();
			friendName = page2_FriendsSearchResult_ListAdpater.getFriendInfo(p)
					.getNicname();
			// The chosen ID is handed over through the addFriendID field, because the prebuilt
			// addFriendDialog has no per-row argument.
			addFriendID = friendID;
			addFriendDialog.show();
		}
	}

	private class PKListItemClicListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long id) {
			final int p = position;
			page2_Pk_ListAdpater.getItem(position).getPKStatus().trim();
					AlertDialog.Builder deleFriendDialog = new AlertDialog.Builder(
							MainActivity.this);
					deleFriendDialog
							.setTitle(getResources().getString(
									R.string.Friends_PK_Tip_Set_Delet_PK));
					deleFriendDialog
							.setPositiveButton(
									getResources()
											.getString(R.string.Comm_Btn_Sure),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											// The PK ID is read from the adapter at confirm time
											// by position, not when the row was tapped.
											String PKID = page2_Pk_ListAdpater
													.getItem(p).getPKID();
											netManager.setPKUserDelete(
													MyAplication.userID, PKID);

										}
									});
					deleFriendDialog.setNegativeButton(
							getResources().getString(R.string.Comm_Btn_Cancel),
							null);
					deleFriendDialog.show();
		}
	}

	/**
	 * type selects the field to fill: 0 for the start time, 1 for the stop time. Other values
	 * leave both fields unchanged.
	 */
	private class TimeListener implements TimePickerDialog.OnTimeSetListener {

		private int type = 0;
		private String showHour = "";
		private String showMinute = "";

		public void setType(int t) {
			this.type = t;
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			if (type == 0) {
				pK_Start_Hour = hourOfDay;
				pK_Start_Minute = minute;
				// Values below 10 get a leading zero, so for example 7:5 is shown as 07:05.
				if (hourOfDay < 10) {
					showHour = "0" + hourOfDay;
				} else {
					showHour = "" + hourOfDay;
				}

				if (minute < 10) {
					showMinute = "0" + minute;
				} else {
					showMinute = "" + minute;
				}

				// The start field prints the raw hour, while the stop field uses the zero-padded
				// showHour.
				page2_PK_Set_StartTime_EditText.setText(pK_Start_Hour + ":"
						+ showMinute);
			}
			if (type == 1) {
				pK_Stop_Hour = hourOfDay;
				pK_Stop_Minute = minute;

				if (hourOfDay < 10) {
					showHour = "0" + hourOfDay;
				} else {
					showHour = "" + hourOfDay;
				}

				if (minute < 10) {
					showMinute = "0" + minute;
				} else {
					showMinute = "" + minute;
				}

				page2_PK_Set_StopTime_EditText.setText(showHour + ":" + showMinute);

			}
		}
	}
}
