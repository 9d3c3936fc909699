/*
 * Lists Location items with one LocationView per row and reuses the passed-in row view when there
 * is one. Each bind pushes the adapter-wide editable flag, the location and its list position into
 * the view. The two-argument constructor makes rows editable.
 */
package com.pelnenix.android.easycoach.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.Location;
import com.pelnenix.android.easycoach.views.LocationView;

import java.util.List;

public class LocationAdapter<T extends Location> extends ArrayAdapter<T> {

    private boolean mEditable;

    public LocationAdapter(Context context, List<T> list, boolean editable) {
        super(context, R.layout.location_row, list);
        mEditable = editable;
    }

    public LocationAdapter(Context context, List<T> list) {
        this(context, list, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocationView view;
        if (convertView == null) {
            view = new LocationView(getContext());
            convertView = view;
        } else {
            // Recycled rows are assumed to be LocationViews created by the branch above.
            view = (LocationView) convertView;
        }

        Location location = getItem(position);
        view.setEditable(mEditable);
        view.setLocation(location);
        view.setListPosition(position);

        return convertView;
    }
}
