/*
 * Adapts the rankingList of a RankingTop50 object to a ListView, one listitem_top50info row per
 * entry. getView reuses rows through a ViewHolder and sets the head image or a default, the name,
 * the rank number from the data, the steps, and a sex label. setRankingListData ignores null, so
 * the rows already set stay on display. The context must be an Activity, because the constructor
 * casts it to get the inflater.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.data.RankingTop50;

public class FriendsTop50ListAdpater extends BaseAdapter {
	private Context context;

	private RankingTop50 rankingData;
	private int sdk;
	private LayoutInflater mInflator;

	public FriendsTop50ListAdpater(Context ctx) {

		context = ctx;
		mInflator = ((Activity) context).getLayoutInflater();
		sdk = Build.VERSION.SDK_INT;
	}

	/**
	 * Keeps the current data when given null and otherwise stores the argument by reference.
	 */
	public void setRankingListData(RankingTop50 rankingData) {
		if (rankingData != null) {
			this.rankingData = rankingData;
		}

	}

	/**
	 * position must lie between 0 and getCount() - 1.
	 */
	public RankingTop50.RankingInfo getRankingInfo(int position) {
		return rankingData.rankingList.get(position);
	}

	/**
	 * Empties the stored list in place and needs setRankingListData to have been called with
	 * non-null data first.
	 */
	public void clear() {
		rankingData.rankingList.clear();
	}

	@Override
	public int getCount() {
		// Returns 0 until data has been set.
		return rankingData != null ? rankingData.rankingList.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return rankingData.rankingList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null) {
			// General ListView optimization code.
			view = mInflator.inflate(R.layout.listitem_top50info, null);
			viewHolder = new ViewHolder();
			viewHolder.friendsIcon = (ImageView) view
					.findViewById(R.id.listitem_top50info_friends_icon_Button);
			viewHolder.friendsBefore = (Button) view
					.findViewById(R.id.listitem_top50info_friends_icon_before_Button);
			viewHolder.name = (TextView) view
					.findViewById(R.id.listitem_top50info_friends_name_TextView);
			viewHolder.listID = (TextView) view
					.findViewById(R.id.listitem_top50info_friends_listid_TextView);
			viewHolder.weekSteps = (TextView) view
					.findViewById(R.id.listitem_top50info_friends_weeksteps_TextView);
			viewHolder.sex = (TextView) view
					.findViewById(R.id.listitem_top50info_friends_sex_TextView);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Shows the entry's image if it has one and the default head image otherwise. Setting the
		// image on both paths stops a recycled row from keeping another entry's picture.
		if (rankingData.rankingList.get(i).getDrawableImg() != null) {
			BitmapDrawable bd = rankingData.rankingList.get(i)
					.getDrawableImg();
			viewHolder.friendsIcon.setImageDrawable(bd);
							
		} else {
			viewHolder.friendsIcon.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.icon_user_head_nohead));
		}

		viewHolder.name.setText(" " + rankingData.rankingList.get(i).getName()
				+ " ");
		// The rank number comes from the entry's getNum, not from the position, so the list shows
		// whatever ranks the data carries, padded with one space on each side.
		viewHolder.listID.setText(" " + rankingData.rankingList.get(i).getNum()
				+ " ");
		viewHolder.weekSteps.setText(rankingData.rankingList.get(i).getStep());

		// Only the exact string "0" selects the man label; any other value shows the woman label.
		if (rankingData.rankingList.get(i).getUsex().equals("0")) {
			viewHolder.sex.setText(context.getResources().getString(
					R.string.More_Personal_Tip_Man));
		} else {
			viewHolder.sex.setText(context.getResources().getString(
					R.string.More_Personal_Tip_Woman));
		}

		return view;
	}

	/**
	 * Caches the child views of one row in its tag.
	 */
	static class ViewHolder {
		ImageView friendsIcon;
		Button friendsBefore;
		TextView name;
		TextView listID;
		TextView weekSteps;
		TextView sex;
	}
}
