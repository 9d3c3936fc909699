/*
 * Shows a searchable list of countries with sticky headers, filled from CountryProvider. Each
 * keystroke in the search box filters the adapter and scrolls back to the top. Tapping a row hides
 * the keyboard, reports the country and closes the dialog. The arguments carry a current country
 * code and a flag telling the adapter whether to show area codes.
 */
package com.pelnenix.android.easycoach.pickers;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.adapters.CountryPickerAdapter;
import com.pelnenix.android.easycoach.data.Country;
import com.pelnenix.android.easycoach.data.CountryProvider;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.Utils;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CountryPickerDialogFragment extends EasyCoachBaseDialogFragment implements AdapterView.OnItemClickListener, TextWatcher {

    private static final String ARG_CURRENT_CODE = "current_code";
    private static final String ARG_WITH_AREA_CODE = "area_code";

    private OnCountrySelectedListener listener;
    private StickyListHeadersListView mCountriesList;
    private CountryPickerAdapter mAdapter;


    /**
     * withAreaCode goes only to the adapter; the one-argument overload passes false.
     */
    public static CountryPickerDialogFragment newInstance(String currentCountryCode, boolean withAreaCode) {
        CountryPickerDialogFragment dialog = new CountryPickerDialogFragment();

        Bundle args = new Bundle();
        args.putString(ARG_CURRENT_CODE, currentCountryCode);
        args.putBoolean(ARG_WITH_AREA_CODE, withAreaCode);
        dialog.setArguments(args);

        return dialog;
    }

    public static CountryPickerDialogFragment newInstance(String currentCountryCode) {
        return newInstance(currentCountryCode, false);
    }


    @Override
    public int getContentView() {
        return R.layout.fragment_country_picker;
    }

    /**
     * Must be set before a row can be tapped, because onItemClick calls it without a null check.
     */
    public void setListener(OnCountrySelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Search
        EditText searchInput = getView().findViewById(R.id.countryPickerSearch);
        searchInput.addTextChangedListener(this);
        // The keyboard opens at once so the user can start typing a search.
        Utils.showKeyboard(getBaseActivity(), searchInput);

        // Set country select listener
        StickyListHeadersListView countriesList = getView().findViewById(R.id.countryPickerStickyList);
        countriesList.setOnItemClickListener(this);

        // Area code flag for the adapter
        boolean withAreaCode = getArguments().getBoolean(ARG_WITH_AREA_CODE);

        // Set countries list and adapter
        mAdapter = new CountryPickerAdapter(getActivity(), CountryProvider.getValues(), withAreaCode);
        // The same view id as countriesList above, so the click listener and the adapter end up on
        // one view.
        mCountriesList = getView().findViewById(R.id.countryPickerStickyList);
        mCountriesList.setAdapter(mAdapter);

    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.COUNTRY_PICKER.toEvent();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Hide search input keyboard on select.
        Utils.hideKeyboard(getActivity(), (EditText) getView().findViewById(R.id.countryPickerSearch));

        // The row position is resolved through the adapter, the same object the search filter
        // narrows.
        Country country = mAdapter.getItem(position);
        listener.onCountrySelected(country);

        getDialog().dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Each change refilters with the full current text, not just the changed part.
        mAdapter.getFilter().filter(charSequence);
        mCountriesList.setSelection(0);
    }

    @Override
    public void afterTextChanged(Editable editable) {}


    public interface OnCountrySelectedListener {

        void onCountrySelected(Country country);
    }
}
