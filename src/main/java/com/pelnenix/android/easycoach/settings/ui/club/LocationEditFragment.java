/*
 * Edit form for a location's name and address; it reports save, cancel, delete and suggestion
 * picks to an OnEditLocationListener set by the host. The address field offers autocomplete
 * suggestions once at least three characters are typed. Save stays disabled until both fields
 * contain non-blank text. Arguments from newInstance prefill the fields and decide whether delete
 * is offered.
 */
package com.pelnenix.android.easycoach.settings.ui.club;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.adapters.LocationSearchAdapter;
import com.pelnenix.android.easycoach.data.Location;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.helpers.SimpleTextWatcher;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.utils.NetworkUtils;
import com.pelnenix.android.library.views.ClearableEditText;

public class LocationEditFragment extends EasyCoachBaseFragment implements AdapterView.OnItemClickListener {
    private static final String ARG_NAME = "name";
    private static final String ARG_ADDRESS = "address";
    private static final String ARG_ENABLE_DELETE = "enable_delete";

    private OnEditLocationListener mListener;
    /**
     * Ensures the no-network dialog appears at most once per fragment instance, however many
     * characters are typed.
     */
    private boolean mNetworkWarningShown;

    protected EditText mNameView;
    protected ClearableEditText mAddressView;
    protected Button mSaveButton;
    protected Button mCancelButton;
    protected ImageButton mDeleteButton;

    private final SimpleTextWatcher mSearchAddressWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!mNetworkWarningShown && !NetworkUtils.isNetworkAvailable(requireContext())) {
                NetworkUtils.showNoNetworkConnectionDialog(requireContext());
                mNetworkWarningShown = true;
            }
        }
    };

    /**
     * Save is enabled only when both trimmed fields are non-empty; for example, a name of "   "
     * keeps it disabled.
     */
    private final SimpleTextWatcher mEmptyWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mSaveButton.setEnabled(
                    !TextUtils.isEmpty(mNameView.getText().toString().trim())
                    && !TextUtils.isEmpty(mAddressView.getText().toString().trim())
            );
        }
    };

    public static LocationEditFragment newInstance(String name, String address, boolean enableDelete) {
        LocationEditFragment fragment = new LocationEditFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        args.putString(ARG_ADDRESS, address);
        args.putBoolean(ARG_ENABLE_DELETE, enableDelete);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_location_edit;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mNameView = view.findViewById(R.id.locationEditName);
        mAddressView = view.findViewById(R.id.locationEditAddress);
        mSaveButton = view.findViewById(R.id.saveButton);
        mCancelButton = view.findViewById(R.id.cancelButton);
        mDeleteButton = view.findViewById(R.id.locationEditDeleteButton);

        mSaveButton.setOnClickListener(view12 -> handleSaveClick());
        mCancelButton.setOnClickListener(view1 -> handleCancelClick());
        mDeleteButton.setOnClickListener(view13 -> handleDeleteClick());

        String name = getArguments().getString(ARG_NAME);
        String address = getArguments().getString(ARG_ADDRESS);

        // Watchers are attached before prefilled text is set, so setting both name and address
        // re-runs the empty check and enables Save.
        initViews();

        if (!TextUtils.isEmpty(name)) {
            mNameView.setText(name);
        }

        if (!TextUtils.isEmpty(address)) {
            mAddressView.setText(address);
        }
    }

    protected void initViews() {
        mNameView.addTextChangedListener(mEmptyWatcher);
        mAddressView.addTextChangedListener(mEmptyWatcher);
        mAddressView.addTextChangedListener(mSearchAddressWatcher);

        mAddressView.setAdapter(new LocationSearchAdapter(requireActivity()));
        mAddressView.setOnItemClickListener(this);
        // Suggestions appear only after three characters.
        mAddressView.setThreshold(3);

        mSaveButton.setEnabled(false);

        boolean enableDelete = getArguments().getBoolean(ARG_ENABLE_DELETE);
        // When delete is hidden, the name field gets the address container's right padding to keep
        // the two fields aligned.
        if (!enableDelete) {
            mDeleteButton.setVisibility(View.GONE);
            ViewUtils.setPaddingRightPx(mNameView, requireView().findViewById(R.id.locationEditAddressContainer).getPaddingRight());
        }
    }

    public void setAddress(String address) {
        // Passing false sets the text without running the suggestion filter, so no dropdown opens
        // for a value set by code.
        mAddressView.setText(address, false);
    }

    public void setOnEditClubLocationListener(OnEditLocationListener mListener) {
        this.mListener = mListener;
    }

    public void handleSaveClick() {
        // Values are trimmed before being passed on; the keyboard is hidden only when a listener
        // is set.
        if (mListener != null) {
            mListener.onSaveLocation(mNameView.getText().toString().trim(), mAddressView.getText().toString().trim());
            Utils.hideKeyboard(getActivity(), mNameView);
        }
    }

    public void handleCancelClick() {
        if (mListener != null) {
            mListener.onCancelLocationEdit();
            Utils.hideKeyboard(getActivity(), mNameView);
        }
    }

    public void handleDeleteClick() {
        if (mListener != null) {
            mListener.onDeleteLocation();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The host receives the full Location, with its coordinates, to move the marker; the field
        // then gets only the address text.
        Location selectedLocation = (Location) adapterView.getItemAtPosition(i);

        if (mListener != null) {
            mListener.onSelectLocation(selectedLocation);
        }

        setAddress(selectedLocation.getAddress());
    }

    /**
     * Implemented by the host; all four callbacks are delivered only if
     * setOnEditClubLocationListener was called before user interaction.
     */
    public interface OnEditLocationListener {
        void onSaveLocation(String name, String address);
        void onDeleteLocation();
        void onCancelLocationEdit();
        void onSelectLocation(Location location);
    }
}
