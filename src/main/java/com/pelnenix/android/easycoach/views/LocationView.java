/*
 * A row showing a location's name and address with an edit button. A click posts
 * BusEventLocationEditSelected on the default EventBus, carrying the stored location and list
 * position, so the caller should set both before the row can be clicked; the position defaults to
 * 0.
 */
package com.pelnenix.android.easycoach.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.Location;
import com.pelnenix.android.easycoach.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class LocationView extends RelativeLayout {

    protected TextView mNameView;
    protected TextView mAddressView;
    protected View mEditButton;

    private Location mLocation;
    private int mListPosition;

    public LocationView(Context context) {
        this(context, null);
    }

    public LocationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.location_row, this, true);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        mNameView = findViewById(R.id.locationRowName);
        mAddressView = findViewById(R.id.locationRowAddress);
        mEditButton = findViewById(R.id.locationRowEditButton);

        mEditButton.setOnClickListener(view -> handleEditClick());
    }

    public void setLocation(Location location) {
        mLocation = location;
        // A null name or address is shown as empty text.
        String name = location.getName() == null ? "" : location.getName();
        String address = location.getAddress() != null ? location.getAddress() : "";
        mNameView.setText(name);
        mAddressView.setText(address);
    }

    public void handleEditClick() {
        // Posts whatever was last stored, which is a null location if setLocation has not been
        // called.
        EventBus.getDefault().post(new BusEvents.BusEventLocationEditSelected(mLocation, mListPosition));
    }

    public void setEditable(boolean isEditable) {
        // GONE also takes away the button's space in the row.
        ViewUtils.setVisibility(mEditButton, isEditable ? View.VISIBLE : View.GONE);
    }

    public void setListPosition(int position) {
        // The position is stored, not computed, so it stays at whatever value was last set until
        // it is set again.
        mListPosition = position;
    }
}
