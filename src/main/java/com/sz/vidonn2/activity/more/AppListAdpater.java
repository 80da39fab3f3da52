/*
 * List adapter that shows one row per AppPackageInfo, with its icon, its name and a checkbox that
 * mirrors isEnabled. setList swaps in the backing list, and getCount treats a null list as empty.
 * Rows are recycled through ViewHolder. The constructor casts the context to Activity to get its
 * inflater.
 */
package com.sz.vidonn2.activity.more;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.data.AppPackageInfo;

import java.util.ArrayList;

/**
 * this class for app listview
 */
class AppListAdpater extends BaseAdapter {
	/**
	 * Caches the row's three views in the row's tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView appIconImageView;
		TextView appName;
		CheckBox select;
	}

	private LayoutInflater mInflator;
	private Context context;
	private ArrayList<AppPackageInfo> appData;

	public AppListAdpater(Context c) {
		context = c;
		mInflator = ((Activity) context).getLayoutInflater();
	}

	/**
	 * Only the reference is stored. The caller must notify the adapter for a visible list to
	 * refresh.
	 */
	public void setList(ArrayList<AppPackageInfo> items) {
		appData = items;
	}

	public long getItemId(int i) {
		return i;
	}

	public int getCount() {
		return this.appData != null ? this.appData.size() : 0;
	}

	public Object getItem(int position) {
		return appData.get(position);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		AppPackageInfo dataSet = this.appData.get(i);
		ViewHolder viewHolder;
		if (view == null) {
			view = mInflator.inflate(R.layout.listitem_app_package, null);
			viewHolder = new ViewHolder();
			viewHolder.appIconImageView = (ImageView) view
					.findViewById(R.id.listitem_app_package_icon);
			viewHolder.appName = (TextView) view
					.findViewById(R.id.listitem_app_package_appName);
			viewHolder.select = (CheckBox) view
					.findViewById(R.id.istitem_app_package_checkBox);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.appIconImageView.setImageDrawable(dataSet.getAppIcon());
		viewHolder.appName.setText(dataSet.getAppName());
		// The checked state is set for every bind, so recycled rows never show a stale value. No
		// listener is attached here, so toggling the checkbox does not change the item.
		boolean enabled = dataSet.isEnabled();
		viewHolder.select.setChecked(enabled);

		return view;
	}
}
