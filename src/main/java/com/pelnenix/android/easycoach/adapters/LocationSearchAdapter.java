/*
 * Provides address autocomplete: typed text is geocoded into at most five Location results, and
 * each one is shown as a single-line address row. The Filter runs the geocoder lookup and
 * publishResults stores the results in mLocations. getCount and getItem read that list instead of
 * the ArrayAdapter's own storage, so the rows change only when publishResults replaces it.
 */
package com.pelnenix.android.easycoach.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.Location;
import com.pelnenix.android.easycoach.helpers.Geocoder;

import java.util.ArrayList;
import java.util.List;

public class LocationSearchAdapter extends LocationAdapter {

    private Geocoder mGeocoder;
    /**
     * Starts empty, so nothing shows before the first filtering pass.
     */
    private List<Location> mLocations = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    public LocationSearchAdapter(Context context) {
        // The superclass list stays empty; all displayed data lives in mLocations.
        super(context, new ArrayList());
        mGeocoder = new Geocoder(context);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Uses a plain text layout rather than LocationView, and the ViewHolder tag caches the
            // text view lookup.
            convertView = mLayoutInflater.inflate(R.layout.simple_list_item, parent, false);

            holder.address = (TextView) convertView.findViewById(android.R.id.text1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Location item = getItem(position);
        holder.address.setText(item.getAddress());

        return convertView;
    }

    @Override
    public int getCount() {
        return mLocations.size();
    }

    @Override
    public Location getItem(int position) {
        return mLocations.get(position);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }
    
    private final Filter mFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<Location> tmpLocations = new ArrayList<>();
            
            // Fewer than three characters skip the geocoder and yield an empty result: "ab" clears
            // the suggestions while "abc" queries.
            if (constraint != null && constraint.length() >= 3) {
                // performFiltering runs on the Filter's worker thread, which keeps this blocking
                // lookup off the UI thread.
                List<Geocoder.GeocoderResultItem> addresses = mGeocoder.getFromLocationName(String.valueOf(constraint), 5);
                
                for (Geocoder.GeocoderResultItem item : addresses) {
                    tmpLocations.add(Location.fromGeocoder(item));
                }
                
                filterResults.values = new ArrayList<>(tmpLocations);
                filterResults.count = tmpLocations.size();
            } else {
                filterResults.values = new ArrayList<>();
                filterResults.count = 0;
            }
            
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // mLocations is replaced here on the UI thread so getCount and getItem match the
            // notification that follows; an empty result invalidates the list.
            mLocations = (List<Location>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };

    private static class ViewHolder {
        private TextView address;
    }
}
