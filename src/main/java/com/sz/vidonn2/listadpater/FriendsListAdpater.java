/*
 * Adapts the friendsList of a FriendsData object to a ListView, one listitem_friendsinfo row per
 * friend. The caller passes data through setFriendsListData and then refreshes the list. getView
 * reuses recycled rows through a ViewHolder stored in the row's tag and fills in the head image, a
 * 1-based rank, the name, steps, level and score. The context must be an Activity, because the
 * constructor takes the layout inflater from it.
 */
package com.sz.vidonn2.listadpater;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.data.FriendsData;

public class FriendsListAdpater extends BaseAdapter {
	private Context context;

	private FriendsData friendsData;
	private int sdk;
	private LayoutInflater mInflator;

	/**
	 * The cast throws ClassCastException if ctx is not an Activity. The SDK level is read once
	 * here and later chooses between setBackground and setBackgroundDrawable.
	 */
	public FriendsListAdpater(Context ctx) {

		context = ctx;
		mInflator = ((Activity)context).getLayoutInflater();
		sdk = Build.VERSION.SDK_INT;
	}

	/**
	 * A null argument is replaced by a newly built FriendsData, so that getCount and getView read
	 * from an object rather than from null. A non-null argument is stored by reference, not
	 * copied.
	 */
	public void setFriendsListData(FriendsData friendsData) {
		if(friendsData == null){
			friendsData = new FriendsData();
			friendsData.getFriendInfo().setNicname("");
			this.friendsData = friendsData;
		}else{
			this.friendsData = friendsData;
		}

	}

	/**
	 * position must lie between 0 and getCount() - 1.
	 */
	public FriendsData.FriendInfo getFriendInfo(int position){
		return friendsData.friendsList.get(position);
	}

	/**
	 * Removes the entries from the stored FriendsData itself, so the object the caller passed in
	 * loses them too. Only valid after setFriendsListData, because friendsData starts out null.
	 */
	public void clear()
	{
		friendsData.friendsList.clear();
	}

	@Override
	public int getCount() {
		// Returns 0 before any data has been set, so the list draws no rows and never calls
		// getView on a null friendsData.
		return friendsData != null ? friendsData.friendsList.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return friendsData.friendsList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the ID, so an ID refers to a different friend once the list
		// changes.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// Only a newly inflated row runs the findViewById lookups. A recycled row gets its cached
		// holder back from the tag.
		if (view == null) {
			//General ListView optimization code.
			view = mInflator.inflate(R.layout.listitem_friendsinfo, null);
			viewHolder = new ViewHolder();
			viewHolder.friendsIcon = (Button) view.findViewById(R.id.listitem_friendsinfo_friends_icon_Button);
			viewHolder.friendsBefore = (Button) view.findViewById(R.id.listitem_friendsinfo_friends_icon_before_Button);
			viewHolder.friendName = (TextView) view.findViewById(R.id.listitem_friendsinfo_friends_name_TextView);
			viewHolder.listID = (TextView) view.findViewById(R.id.listitem_friendsinfo_friends_listid_TextView);
			viewHolder.weekSteps = (TextView) view.findViewById(R.id.listitem_friendsinfo_friends_weeksteps_TextView);
			viewHolder.level = (TextView) view.findViewById(R.id.listitem_friendsinfo_friends_level_TextView);
			viewHolder.score = (TextView) view.findViewById(R.id.listitem_friendsinfo_friends_score_TextView);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)view.getTag();
		}
			// The "before" overlay drawable is set only when a friend image exists; a friend
			// without one gets the layout's clear background back.
			if (friendsData.friendsList.get(i).getDrawableImg() != null){
				BitmapDrawable bd = friendsData.friendsList.get(i)
						.getDrawableImg();
				// setBackground exists only from API level 16 (JELLY_BEAN), so older devices go
				// through setBackgroundDrawable.
				if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
					viewHolder.friendsIcon.setBackgroundDrawable(bd);
				} else {
					viewHolder.friendsIcon.setBackground(bd);
				}

				if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
					viewHolder.friendsBefore.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.icon_page_friends_search_headimg_before));
				} else {
					viewHolder.friendsBefore.setBackground(context.getResources().getDrawable(
							R.drawable.icon_page_friends_search_headimg_before));
				}
			}else{
				// Shows the default head image when the friend has no picture. This also replaces
				// any picture a recycled row still shows from another friend.
				if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
					viewHolder.friendsIcon.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.icon_user_head_nohead));
				} else {
					viewHolder.friendsIcon.setBackground(context.getResources().getDrawable(
							R.drawable.icon_user_head_nohead));
				}
				viewHolder.friendsBefore.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			}

		viewHolder.friendName.setText(friendsData.friendsList.get(i).getNicname());
		// The rank comes from the position and is padded with two spaces on each side; for
		// example, position 0 gives "  1  ".
		viewHolder.listID.setText("  " + (i + 1) + "  ");
		viewHolder.weekSteps.setText(friendsData.friendsList.get(i).getStep());
		viewHolder.level.setText(friendsData.friendsList.get(i).getUserLevelEn());
		viewHolder.score.setText(friendsData.friendsList.get(i).getUserScore());
		return view;
	}

	/**
	 * Holds the child views of one row so that getView can reuse them without looking them up
	 * again.
	 */
	static class ViewHolder {
		Button friendsIcon;
		Button friendsBefore;
		TextView friendName;
		TextView listID;
		TextView weekSteps;
		TextView level;
		TextView score;
	}
}
