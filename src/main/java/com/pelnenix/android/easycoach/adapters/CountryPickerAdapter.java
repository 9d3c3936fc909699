/*
 * Lists countries with sticky single-letter headers and fast-scroll sections. Section start
 * indexes and letters come from runs of equal first letters in the current list. The filter
 * lowercases the query and matches it against names and codes. Countries whose name or code starts
 * with the query come first, followed by those that only contain it. Publishing a result swaps in
 * the new list and rebuilds the section tables, so headers and fast scroll follow the filtered
 * rows.
 */
package com.pelnenix.android.easycoach.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.Country;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CountryPickerAdapter extends ArrayAdapter<Country> implements StickyListHeadersAdapter,
		SectionIndexer {
    
    /**
     * The holder keeps the row's text views in the view's tag, so a recycled row skips
     * findViewById.
     */
    private class ViewHolder {
        TextView country;
        TextView areaCode;
    }
    
	private LayoutInflater mInflater;
	private List<Country> mCountries;
	/**
	 * These hold the start position of each run of countries sharing a first letter, with the
	 * matching letters kept alongside.
	 */
	private int[] mSectionIndices;
	private Character[] mSectionLetters;
    private Filter filter;
    private List<Country> mOriginalCountries;
    private boolean mWithAreaCode;

	/**
	 * Section tables come from the initial list and are rebuilt after each filter. A copy is kept
	 * so filtering can always restore every country.
	 */
	public CountryPickerAdapter(Context context, List<Country> countries, boolean showAreaCode) {
		super(context, R.layout.simple_list_item, countries);
		mInflater = LayoutInflater.from(context);
		mCountries = countries;
		// mCountries has to be assigned before this call because getName reads it. The list also
		// has to be non-empty, since index 0 is read first.
		mSectionIndices = getSectionIndices();
		mSectionLetters = getSectionLetters();
		mOriginalCountries = new ArrayList<>(mCountries);
		mWithAreaCode = showAreaCode;
	}
	
	public CountryPickerAdapter(Context context, List<Country> countries) {
		this(context, countries, false);
	}

	/**
	 * Starts a new section wherever the first letter changes. For example, Albania, Algeria,
	 * Belgium, Chad gives [0, 2, 3]. The list has to be sorted by name, or the same letter turns
	 * up in more than one section.
	 */
	private int[] getSectionIndices() {
		ArrayList<Integer> sectionIndices = new ArrayList<>();
		char lastFirstChar = getName(0).charAt(0);
		sectionIndices.add(0);
		for (int i = 1; i < mCountries.size(); i++) {
			if (getName(i).charAt(0) != lastFirstChar) {
				lastFirstChar = getName(i).charAt(0);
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
			// Each letter is read from the first country of its section, so this array matches
			// mSectionIndices index for index.
			letters[i] = getName(mSectionIndices[i]).charAt(0);
		}
		return letters;
	}
	
	@Override
	public int getCount() {
		// Overriding the count and items to use mCountries makes the adapter show the filtered
		// list rather than ArrayAdapter's own copy.
		return mCountries.size();
	}
	
	@Override
	public Country getItem(int position) {
		return mCountries.get(position);
	}

	public String getName(int position) {
		return getItem(position).getName();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
		    holder = new ViewHolder();
		    convertView = mInflater.inflate(mWithAreaCode ? R.layout.country_picker_row_area_code :
                R.layout.simple_list_item, parent, false);
		    holder.country = (TextView) convertView.findViewById(android.R.id.text1);
		    holder.areaCode = (TextView) convertView.findViewById(android.R.id.text2);
		    convertView.setTag(holder);
		} else {
		    holder = (ViewHolder) convertView.getTag();
		}

		final Country item = getItem(position);
		holder.country.setText(item.getName());
		// The area code is only filled in for the area-code layout, because it is the one the
		// text2 view is looked up for.
		if (mWithAreaCode) {
		    holder.areaCode.setText("+" + item.getAreaCode());
		}

		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		
		// check if the view already exists
		// if so no need to inflate and findViewById again
		if (convertView == null) {

			holder = new HeaderViewHolder();

			convertView = mInflater.inflate(R.layout.choose_activity_header, parent,
					false);

			// The header shows the first character of the country name at that position.
			holder.letter = (TextView) convertView.findViewById(R.id.chooseActivityHeaderLetter);
			
			// cache view fetches
			convertView.setTag(holder);

		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		// get country and set the header
		String headerText = String.valueOf(getName(position).subSequence(0, 1).charAt(0));
		holder.letter.setText(headerText);

		return convertView;
	}

	/**
	 * The first character's code is used as the header id, so consecutive rows with the same
	 * letter share one sticky header.
	 */
	@Override
	public long getHeaderId(int position) {
		// get header character as the id
		return getName(position).subSequence(0, 1).charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped to the nearest valid one. With indices [0, 2, 3],
		// section 5 gives position 3 and section -1 gives position 0.
		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		
		return mSectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Looks for the first section that starts after the position and returns the section
		// before it. With [0, 2, 3], position 2 stops at i=2 and returns 1. When the tables are
		// empty the result is -1.
		for (int i = 0; i < mSectionIndices.length; i++) {
			if (position < mSectionIndices[i]) {
				return i-1;
			}
		}
		return mSectionIndices.length - 1;
	}

	@Override
	public Object[] getSections() {
		return mSectionLetters;
	}

	private class HeaderViewHolder {
		TextView letter;
	}
	
	@Override
	public Filter getFilter() {
	    // A single filter is created on first use and reused after that.
	    if(filter == null)
	        filter = new CountryFilter();

	    return filter;

	}

	private class CountryFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            constraint = constraint.toString().toLowerCase(Locale.ENGLISH);
            FilterResults result = new FilterResults();
            // An empty query gives back the full original list.
            if(constraint.length() > 0)
            {
                // The first pass collects prefix matches. For "ge", Georgia and Germany end up
                // before Algeria and Niger, which only contain the text.
                List<Country> startCountries = new ArrayList<>();
                for (Country country : mOriginalCountries) {
                    String countryName = country.getName();
                    countryName = countryName.toLowerCase(Locale.ENGLISH);

                    if (countryName.startsWith((String) constraint) || country.getCode().toLowerCase(Locale.ENGLISH).startsWith((String) constraint)){
                        startCountries.add(country);
                    }
                }

                for (Country country : mOriginalCountries) {
                    // Countries already added are skipped, so a prefix match is never listed
                    // twice. This check relies on Country's equality.
                    if (!startCountries.contains(country)) {
                        String countryName = country.getName();
                        countryName = countryName.toLowerCase(Locale.ENGLISH);

                        if (countryName.contains(constraint) || country.getCode().toLowerCase(Locale.ENGLISH).contains((String) constraint)) {
                            startCountries.add(country);
                        }
                    }
                }

                result.count = startCountries.size();
                result.values = startCountries;
            }
            else
            {
                result.values = mOriginalCountries;
                result.count = mOriginalCountries.size();
            }

            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            mCountries = (List<Country>) results.values;
            // An empty result gets empty section tables, because getSectionIndices would fail
            // reading position 0.
            if (mCountries.isEmpty()) {
                mSectionIndices = new int[0];
                mSectionLetters = new Character[0];
            } else {
                mSectionIndices = getSectionIndices();
                mSectionLetters = getSectionLetters();
            }
            notifyDataSetChanged();
        }
    }
	
}
