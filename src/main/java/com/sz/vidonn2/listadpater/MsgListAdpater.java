/*
 * Feeds listitem_msg rows to a ListView in one of two modes: friend and PK messages from a
 * MsgData, or evaluation entries from a GoodOrBadData. Calling setGoodOrBad switches the adapter
 * to evaluation mode, and nothing in this class switches it back. Each row's agree and refuse
 * buttons post a Handler message whose obj is the row position. The type given to the constructor
 * picks the MainHandler code for each button, so the receiving code then reads the item at that
 * position.
 */
package com.sz.vidonn2.listadpater;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.function.MainHandler;
import com.sz.vidonn2.data.GoodOrBadData;
import com.sz.vidonn2.data.MsgData;

public class MsgListAdpater extends BaseAdapter {
	private Context context;
	private Handler handler;

	private MsgData friendsData;
	private GoodOrBadData goodOrBadData;
	/**
	 * Chooses which data set getCount, getItem and getView read. It is false until setGoodOrBad
	 * sets it to true, and this class never resets it.
	 */
	private boolean isEvaluation = false;
	/**
	 * Selects the handler codes in ItemButtonClickListener: 1 for friend requests, 2 for PK
	 * requests, 3 for evaluations.
	 */
	private int type;
	private LayoutInflater mInflator;

	/**
	 * The cast throws ClassCastException if ctx is not an Activity. The handler receives every
	 * button message.
	 */
	public MsgListAdpater(Context ctx, Handler handler, int type) {

		context = ctx;
		this.handler = handler;
		this.type = type;
		mInflator = ((Activity) context).getLayoutInflater();
	}

	public void setMsg(MsgData friendsData) {
		this.friendsData = friendsData;

	}

	/**
	 * Switches the adapter to evaluation mode before storing the data, so the next getCount
	 * reports the size of the evaluation list.
	 */
	public void setGoodOrBad(GoodOrBadData goodOrBadData) {
		isEvaluation = true;
		this.goodOrBadData = goodOrBadData;
	}

	public MsgData.MsgDataInfo getFriendInfo(int position) {
		return friendsData.msgList.get(position);
	}

	public GoodOrBadData.GoodOrBadInfo getGoodOrBadInfo(int position) {
		return goodOrBadData.goodOrBadInfoList.get(position);
	}

	/**
	 * Has an empty body, so both data sets keep their entries.
	 */
	public void clear() {

	}

	@Override
	public int getCount() {
		// Returns 0 while the active data set is null, so no rows are drawn in that mode.
		if (isEvaluation) {
			return goodOrBadData != null ? goodOrBadData.goodOrBadInfoList
					.size() : 0;
		} else {
			return friendsData != null ? friendsData.msgList.size() : 0;
		}
	}

	@Override
	public Object getItem(int i) {
		if (isEvaluation) {
			return goodOrBadData.goodOrBadInfoList.get(i);
		} else {
			return friendsData.msgList.get(i);
		}
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// General ListView optimization code.

		if (view == null) {
			view = mInflator.inflate(R.layout.listitem_msg, null);
			viewHolder = new ViewHolder();

			viewHolder.friendName = (TextView) view
					.findViewById(R.id.listitem_msg_username_TextView);
			viewHolder.msgType = (TextView) view
					.findViewById(R.id.listitem_msg_mgstype_TextView);

			viewHolder.agreeButton = (Button) view
					.findViewById(R.id.listitem_msg_agree_button);
			viewHolder.refuseButton = (Button) view
					.findViewById(R.id.listitem_msg_refuse_button);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Rebind on every call so recycled rows report their current position
		ItemButtonClickListener listener = new ItemButtonClickListener(i);
		viewHolder.agreeButton.setOnClickListener(listener);
		viewHolder.refuseButton.setOnClickListener(listener);

		// In evaluation mode a row shows the nickname and the supporting user id joined by ":".
		if (isEvaluation) {
			
			if(goodOrBadData!=null){
				
				// The rows are filled only when the list has entries; on an empty list the else
				// branch just clears it again.
				if(goodOrBadData.goodOrBadInfoList.size()!=0){
					viewHolder.friendName.setText(goodOrBadData.goodOrBadInfoList
							.get(i).getGoodNicname()
							+ ":"
							+ goodOrBadData.goodOrBadInfoList.get(i)
							.getGoodSupportUserId());
					// The string "1" selects the encourage label, and every other type value
					// selects the provocation label.
					if (goodOrBadData.goodOrBadInfoList.get(i).getGoodType().equals("1")) {
						viewHolder.msgType
								.setText(context
										.getResources()
										.getString(
												R.string.Friends_Msg_Btn_Item_Encourage));
					} else {
						viewHolder.msgType
								.setText(context
										.getResources()
										.getString(
												R.string.Friends_Msg_Btn_Item_Provocation));
					}

					// INVISIBLE hides the agree button but keeps its space in the layout. The
					// refuse button is relabeled as delete, and a click on it in type 3 sends the
					// delete-evaluation code.
					viewHolder.agreeButton.setVisibility(View.INVISIBLE);
					viewHolder.refuseButton.setText(context
							.getResources()
							.getString(
									R.string.Friends_Msg_Btn_Item_Dele));					
				}else{
					goodOrBadData.goodOrBadInfoList.clear();
				}
			}else{
				goodOrBadData.goodOrBadInfoList.clear();

			}
		
		} else {
			if (friendsData != null) {
				viewHolder.friendName.setText(friendsData.msgList.get(i)
						.getNicname()
						+ ":"
						+ friendsData.msgList.get(i).getLoginID());
				// Type 1 marks an add-friend request and any other value marks a PK request.
				if (friendsData.msgList.get(i).getType() == 1) {
					viewHolder.msgType
							.setText(context
									.getResources()
									.getString(
											R.string.Friends_Msg_Btn_Type_Add_Friends));			
				} else {
					viewHolder.msgType
							.setText(context
									.getResources()
									.getString(
											R.string.Friends_Msg_Btn_Type_Add_PK));	
				}
			}
		}

		return view;
	}

	static class ViewHolder {
		TextView friendName;
		TextView msgType;
		Button agreeButton;
		Button refuseButton;

	}

	/**
	 * Stores the row position at bind time, so a click reports the row the button was last bound
	 * to.
	 */
	private class ItemButtonClickListener implements View.OnClickListener {
		private int positon = 0;

		public ItemButtonClickListener(int p) {

			positon = p;
		}

		@Override
		public void onClick(View v) {
			// One listener serves both buttons of a row, and the clicked view's id tells them
			// apart.
			switch (v.getId()) {
			case R.id.listitem_msg_agree_button:
				// For example, an agree click on row 4 with type 2 posts u202_PK_Agree with obj
				// set to Integer 4. With type 3 an agree click posts nothing, and that button is
				// hidden in evaluation rows anyway.
				if (type == 1) {
					handler.obtainMessage(MainHandler.u200_AddFriends_Agree,
							positon).sendToTarget();
				} else if (type == 2) {
					handler.obtainMessage(MainHandler.u202_PK_Agree, positon)
							.sendToTarget();
				}
				break;
			case R.id.listitem_msg_refuse_button:
				if (type == 1) {
					handler.obtainMessage(MainHandler.u201_AddFriends_Refuse,
							positon).sendToTarget();
				} else if (type == 2) {
					handler.obtainMessage(MainHandler.u203_PK_Refuse, positon)
							.sendToTarget();
				} else if (type == 3) {
					handler.obtainMessage(MainHandler.u204_Dele_Evaluation,
							positon).sendToTarget();
				}
				break;
			}
		}
	}

}
