/*
 * Dialog for choosing a group workout location from a list of the club's saved locations, with a
 * remove button and an optional free-text "simple" location. newInstance stores the club id, group
 * id and simple-location flag in the arguments, plus the current name, but only for an unsaved
 * location. onViewCreated reads these arguments to load the list and to hide the simple button.
 * Each choice goes to the listener set by setOnLocationSelectedListener, and then the dialog
 * closes. The simple path opens a nested text picker, prefilled with the current name and offering
 * suggestions for that club and group.
 */
package com.pelnenix.android.easycoach.pickers;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.adapters.LocationAdapter;
import com.pelnenix.android.easycoach.db.daos.ClubLocationDAO;
import com.pelnenix.android.easycoach.db.daos.GroupWorkoutDAO;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.settings.data.ClubLocation;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GroupWorkoutLocationPickerDialogFragment extends EasyCoachBaseDialogFragment {
    /**
     * These bundle keys are shared by newInstance and the readers in onViewCreated and
     * handleSimpleLocationCLick, so renaming one means changing both sides.
     */
    private static final String ARG_CLUB_ID = "club_id";
    private static final String ARG_GROUP_ID = "group_id";
    private static final String ARG_SIMPLE_LOCATION_NAME = "location_name";
    private static final String ARG_SIMPLE_LOCATION_ENABLED = "simple_location_enabled";

    protected ListView mLocationList;
    protected View mSimpleLocationButton;
    /**
     * Optional: every callback checks it for null, so without a listener a choice only dismisses
     * the dialog.
     */
    private OnLocationSelectedListener mListener;

    public static GroupWorkoutLocationPickerDialogFragment newInstance(long clubId, long groupId, ClubLocation currentLocation, boolean enableSimpleLocation) {
        GroupWorkoutLocationPickerDialogFragment fragment = new GroupWorkoutLocationPickerDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(ARG_CLUB_ID, clubId);
        arguments.putLong(ARG_GROUP_ID, groupId);
        // A location with id 0 counts as a free-text simple location, and its name is stored only
        // when simple locations are enabled. For example, a saved location with id 5 stores no
        // name, so the text picker later starts empty.
        if (currentLocation != null && currentLocation.getId() == 0 && enableSimpleLocation) {
            arguments.putString(ARG_SIMPLE_LOCATION_NAME, currentLocation.getName());
        }
        arguments.putBoolean(ARG_SIMPLE_LOCATION_ENABLED, enableSimpleLocation);
        fragment.setArguments(arguments);
        return fragment;
    }

    public interface OnLocationSelectedListener {
        void onLocationSelected(ClubLocation location);
        void onLocationRemove();
        void onSimpleLocationSelected(String locationTitle);
    }

    public void setOnLocationSelectedListener(OnLocationSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected ViewGroup.LayoutParams getSize() {
        // In portrait the dialog fills the width; otherwise it takes 80% of the display width, so
        // a 1920 px display gives 1536 px. The height always matches the parent.
        int width = isPortraitOrientation() ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (Utils.getDisplayWidthInPixels(getActivity()) * 0.8);
        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_club_location_picker;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLocationList = view.findViewById(R.id.groupWorkoutLocationPickerList);
        mSimpleLocationButton = view.findViewById(R.id.groupWorkoutLocationPickerSimpleLocationButton);
        view.findViewById(R.id.groupWorkoutLocationPickerRemoveButton).setOnClickListener(buttonView -> handleRemoveClick());
        view.findViewById(R.id.groupWorkoutLocationPickerSimpleLocationButton).setOnClickListener(buttonView -> handleSimpleLocationCLick());
        if (getArguments() == null || !getArguments().getBoolean(ARG_SIMPLE_LOCATION_ENABLED)) {
            // Simple locations are not enabled
            mSimpleLocationButton.setVisibility(View.GONE);
        }
        // Without arguments, or before the club exists (sign-up wizard), club id 0 has no locations.
        long clubId = getArguments() != null ? getArguments().getLong(ARG_CLUB_ID) : 0;
        // A fresh empty list skips the DAO query, and the empty view set below is then what the
        // user sees.
        List<ClubLocation> locations = clubId == 0 ? new ArrayList<>() : new ClubLocationDAO().loadForClub(clubId);
        mLocationList.setAdapter(new LocationAdapter(requireContext(), locations, false));
        mLocationList.setEmptyView(EmptyViewFactory.buildForList(this, mLocationList));
        // Clicks are forwarded by position, so onLocationClick reads the item back from the
        // adapter.
        mLocationList.setOnItemClickListener((parent, itemView, position, id) -> onLocationClick(position));
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.LOCATION_PICKER.toEvent();
    }

    public void onLocationClick(int position) {
        // A null item is not passed to the listener, but the dialog is still dismissed.
        ClubLocation location = (ClubLocation) mLocationList.getAdapter().getItem(position);
        if (mListener != null && location != null) {
            mListener.onLocationSelected(location);
        }
        // getDialog() returns null when the fragment is not showing as a dialog, so dismissal is
        // skipped in that case.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    public void handleRemoveClick() {
        if (mListener != null) {
            mListener.onLocationRemove();
        }
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    public void handleSimpleLocationCLick() {
        // Without arguments there is no club or group to load suggestions for, so the click does
        // nothing.
        if (getArguments() == null) {
            return;
        }
        String currentSimpleLocation = getArguments().getString(ARG_SIMPLE_LOCATION_NAME);
        long clubId = getArguments().getLong(ARG_CLUB_ID);
        long groupId = getArguments().getLong(ARG_GROUP_ID);
        // If no name was stored (no simple location, or the feature was disabled at creation), the
        // picker starts with empty text.
        if (currentSimpleLocation == null) {
            currentSimpleLocation = "";
        }
        // When the value is confirmed, the text goes to this fragment's listener first, and then
        // this location dialog is also dismissed.
        TextPickerDialogFragment fragment = TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener() {
            @Override
            public void onValueChanged(View view, String newValue) {
                if (mListener != null) {
                    mListener.onSimpleLocationSelected(newValue);
                }
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
            }
        }, R.string.fragment_workout_details_location, currentSimpleLocation, R.string.fragment_workout_details_location);
        // Suggestions come from the DAO before the picker is shown and are keyed by the club and
        // group taken from the arguments.
        fragment.setAutoCompleteEntries(new GroupWorkoutDAO().loadLocationSuggestions(clubId, groupId));
        // Because it uses the parent fragment manager, the text picker is shown as a sibling of
        // this dialog, not as its child.
        fragment.show(getParentFragmentManager(), "TextPickerDialogFragment");
    }
}
