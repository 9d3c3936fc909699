/*
 * Shows activity names in the same row layout, upper-cased for display by default, with the
 * distance indicator shown only for workouts that have a distance. Unlike the sectioned adapter,
 * it keeps no copy of the names and reads every row through ArrayAdapter's own storage.
 */
package com.pelnenix.android.library.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelnenix.android.library.sportlyzerlibrary.R;
import com.pelnenix.android.library.utils.Utils;

import java.util.List;

public class SimpleChooseActivityAdapter extends ArrayAdapter<String> {

	private LayoutInflater mInflater;
	private boolean mUpperCase;

	public SimpleChooseActivityAdapter(Context context, List<String> activities) {
		this(context, activities, true);
	}

	public SimpleChooseActivityAdapter(Context context, List<String> activities, boolean upperCase) {
		super(context, R.layout.choose_activity_row, activities);
		mInflater = LayoutInflater.from(context);
		mUpperCase = upperCase;
	}

	/**
	 * A linear scan comparing lower-cased names, so "Run" matches "RUN"; it returns false for an
	 * empty adapter.
	 */
	public boolean contains(String activity) {
		final int count = getCount();
		for (int i = 0; i < count; i++) {
			if (getItem(i).toLowerCase().equals(activity.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.choose_activity_row, parent, false);
			holder.distance = convertView.findViewById(R.id.chooseActivityRowDistance);
			holder.activity = (TextView) convertView.findViewById(R.id.chooseActivityRowActivity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Upper-casing changes only the displayed text, not the stored item that contains compares
		// against.
		holder.activity.setText(mUpperCase ? getItem(position).toUpperCase() : getItem(position));
		if (Utils.workoutHasDistance(getItem(position))) {
			holder.distance.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the indicator's space, so names line up across rows.
			holder.distance.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView activity;
		View distance;
	}
}
