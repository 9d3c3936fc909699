/*
 * Adapts an array of activity names for a sticky-header list with fast-scroll sections and text
 * filtering. Rows and headers are read from mActivities, which the filter swaps for a narrowed
 * array. originalActivities keeps the constructor's full set, so every filter starts over from it.
 * Section starts and letters are derived from runs of equal first characters and rebuilt each time
 * a filter result is published, which keeps header IDs, section lookups and rows in step.
 */
package com.pelnenix.android.library.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelnenix.android.library.sportlyzerlibrary.R;
import com.pelnenix.android.library.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ChooseActivityAdapter extends ArrayAdapter<String> implements StickyListHeadersAdapter, SectionIndexer {

	/**
	 * The names currently shown; getCount, getItem, getView and the section methods read this
	 * array rather than ArrayAdapter's own list.
	 */
	private String[] mActivities;
	private LayoutInflater mInflater;
	private boolean mUpperCase;
	/**
	 * Start position of each run of equal first characters in mActivities, in ascending order;
	 * mSectionLetters holds the matching character for each entry.
	 */
	private int[] mSectionIndices;
	private Character[] mSectionLetters;
	private ActivityFilter filter;
	/**
	 * The full unfiltered set, copied once so filtering can always restore or search every name.
	 */
	private ArrayList<String> originalActivities;

	public ChooseActivityAdapter(Context context, String[] activities) {
		this(context, activities, true);
	}

	public ChooseActivityAdapter(Context context, String[] activities, boolean upperCase) {
		super(context, R.layout.choose_activity_row, activities);
		mUpperCase = upperCase;
		mInflater = LayoutInflater.from(context);
		mActivities = activities;
		// Section data is computed from the array given here and computed again whenever
		// filtering replaces mActivities.
		mSectionIndices = getSectionIndices();
		mSectionLetters = getSectionLetters();
		originalActivities = new ArrayList<>(Arrays.asList(mActivities));
	}

	/**
	 * Expects a non-empty array of non-empty names, since it reads the first character of the
	 * first name. Each change of first character, compared case-sensitively, opens a new section,
	 * so ["Bike", "Boxing", "Run"] gives [0, 2]; a letter that appears in two separate runs gets
	 * two sections.
	 */
	private int[] getSectionIndices() {
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		char lastFirstChar = mActivities[0].charAt(0);
		sectionIndices.add(0);
		for (int i = 1; i < mActivities.length; i++) {
			if (mActivities[i].charAt(0) != lastFirstChar) {
				lastFirstChar = mActivities[i].charAt(0);
				sectionIndices.add(i);
			}
		}
		int[] sections = new int[sectionIndices.size()];
		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
	}

	private Character[] getSectionLetters() {
		Character[] letters = new Character[mSectionIndices.length];
		for (int i = 0; i < mSectionIndices.length; i++) {
			letters[i] = mActivities[mSectionIndices[i]].charAt(0);
		}
		return letters;
	}

	@Override
	public int getCount() {
		return mActivities.length;
	}

	@Override
	public String getItem(int i) {
		return mActivities[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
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

		// Upper-casing applies only to the shown text; filtering and headers still use the stored
		// spelling.
		holder.activity.setText(mUpperCase ? mActivities[position].toUpperCase() : mActivities[position]);

		if (Utils.workoutHasDistance(mActivities[position])) {
			holder.distance.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the indicator's space, so row text lines up whether
			// or not the workout has a distance.
			holder.distance.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.choose_activity_header, parent, false);
			holder.letter = (TextView) convertView.findViewById(R.id.chooseActivityHeaderLetter);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		// set header text as first char in name
		CharSequence headerChar = mActivities[position].subSequence(0, 1);
		holder.letter.setText(String.valueOf(headerChar.charAt(0)));

		return convertView;
	}

	/**
	 * The header ID is the code of the first character, for example 82 for "Run". Rows with the
	 * same first character therefore share a header, while "run" and "Run" get different ones.
	 */
	@Override
	public long getHeaderId(int position) {
		// return the first character of the activity as ID because this is what
		// headers are based upon
		return mActivities[position].subSequence(0, 1).charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range section numbers are clamped to the first or last section.
		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return mSectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the section just before the first start that lies past position; with starts [0,
		// 2], position 1 gives 0, and position 3 falls through to the last section, 1.
		for (int i = 0; i < mSectionIndices.length; i++) {
			if (position < mSectionIndices[i]) {
				return i - 1;
			}
		}
		return mSectionIndices.length - 1;
	}

	@Override
	public Object[] getSections() {
		return mSectionLetters;
	}

	private class ViewHolder {
		TextView activity;
		View distance;
	}

	private class HeaderViewHolder {
		TextView letter;
	}

	/**
	 * One filter instance is created lazily and reused across calls.
	 */
	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new ActivityFilter();
		}
		return filter;
	}

	private class ActivityFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			// Matching is case-insensitive using English-locale lowering, so "RUN" and "run" find
			// the same names.
			constraint = constraint.toString().toLowerCase(Locale.ENGLISH);
			FilterResults result = new FilterResults();
			if (constraint.length() > 0) {
				List<String> foundActivities = new ArrayList<String>();
				// iterate over items in the list
				for (String s : originalActivities) {
					String lowStr = s.toLowerCase(Locale.ENGLISH);
					if (lowStr.startsWith(constraint.toString())) {
						foundActivities.add(s);
					}
				}
				for (String s : originalActivities) {
					if (foundActivities.contains(s)) // previously found
						continue;
					String lowStr = s.toLowerCase(Locale.ENGLISH);
					if (lowStr.contains(constraint.toString())) {
						foundActivities.add(s);
					}
				}
				result.count = foundActivities.size();
				result.values = foundActivities;
			} else {
				// An empty constraint restores the full set.
				result.values = originalActivities;
				result.count = originalActivities.size();
			}
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {

			List<String> resultActivities = (List<String>) results.values;
			// The result list becomes the new array. Sections are rebuilt only when it has
			// entries, because getSectionIndices reads the first name; an empty result gets empty
			// section arrays.
			mActivities = resultActivities.toArray(new String[resultActivities.size()]);
			if (mActivities.length > 0) {
				mSectionIndices = getSectionIndices();
				mSectionLetters = getSectionLetters();
			} else {
				mSectionIndices = new int[0];
				mSectionLetters = new Character[0];
			}
			// Makes the list re-read its count, rows and headers from the swapped array.
			notifyDataSetChanged();
		}
	}
}
