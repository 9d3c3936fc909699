/*
 * Collects a new club's name, email, phone, city, country and activities, and packs them into a
 * Club that a background task receives. onViewCreated fills the form from a passed ClubLocation,
 * or starts a background geolocation lookup to fill city and country, and copies the current
 * member's stored email and phone. The country and activity pickers report back through the two
 * listener callbacks, which store the choice in fields and refresh the button labels. Creating
 * runs form validation first, then checks country, activities and network in that order, and only
 * then builds the Club from the fields.
 */
package com.pelnenix.android.easycoach.finder.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.ClubManagementActivity;
import com.pelnenix.android.easycoach.api.services.FinderService;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.data.ActivityProvider;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.Country;
import com.pelnenix.android.easycoach.data.CountryProvider;
import com.pelnenix.android.easycoach.data.UserGeolocation;
import com.pelnenix.android.easycoach.db.daos.MemberContactDAO;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.pickers.ActivitiesPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.CountryPickerDialogFragment;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.data.ClubLocation;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ValidationUtils;
import com.pelnenix.android.library.utils.NetworkUtils;
import com.pelnenix.android.library.views.EmailAutoCompleteTextView;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;
import eu.inmite.android.lib.validations.form.validators.ValidatorFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreateClubFragment extends EasyCoachBaseFragment
        implements CountryPickerDialogFragment.OnCountrySelectedListener,
        ActivitiesPickerDialogFragment.OnActivitiesSelectedListener {

    /**
     * Bundle key under which newInstance stores the ClubLocation and onViewCreated reads it back.
     */
    private static final String ARG_CLUB_LOCATION = "club_name";

    protected EditText mClubName;
    protected EmailAutoCompleteTextView mClubEmail;
    protected EditText mClubCity;
    protected Button mCountryButton;
    protected Button mActivitiesButton;
    protected Button mClubPhoneAreaCodeButton;
    protected Button mCancelButton;
    protected TextView mCreateButton;
    protected EditText mClubPhone;

    /**
     * Null until the activities picker reports a choice; handleCreateClubClick blocks creation
     * while Utils.isEmpty reports this list as empty.
     */
    private List<Discipline> mActivities;
    /**
     * mCountry drives the country button and the address country code, while mAreaCode only drives
     * the phone prefix; the country picker sets both, but the area code picker sets only
     * mAreaCode.
     */
    private Country mCountry;
    private Country mAreaCode;
    /**
     * Holds the single passed location, or stays null when none was given, in which case
     * clubFromFields leaves street, zip and locations unset.
     */
    private List<ClubLocation> mLocations;

    public static CreateClubFragment newInstance(ClubLocation club) {
        CreateClubFragment fragment = new CreateClubFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CLUB_LOCATION, club);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the trimmed validators before any FormValidator.validate call in
        // handleCreateClubClick, so field rules that name them can be resolved.
        ValidatorFactory.registerValidatorClasses(
                ValidationUtils.NotEmptyTrimmedValidator.class,
                ValidationUtils.LengthTrimmedValidator.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mClubName = (EditText) view.findViewById(R.id.createClubClubName);
        mClubEmail = (EmailAutoCompleteTextView) view.findViewById(R.id.createClubClubEmail);
        mClubPhone = (EditText) view.findViewById(R.id.createClubClubPhone);
        mClubCity = (EditText) view.findViewById(R.id.createClubClubCity);
        mCreateButton = (TextView) view.findViewById(R.id.setButton);
        mCountryButton = (Button) view.findViewById(R.id.createClubClubCountry);
        mActivitiesButton = (Button) view.findViewById(R.id.createClubClubActivities);
        mClubPhoneAreaCodeButton = (Button) view.findViewById(R.id.createClubClubPhoneAreaCodeButton);
        mCancelButton = (Button) view.findViewById(R.id.cancelButton);

        ClubLocation clubLocation = null;

        if (getArguments() != null) {
            clubLocation = getArguments().getParcelable(ARG_CLUB_LOCATION);
        }

        // Geolocation is requested when there is no location, or when the location has neither
        // country nor city. A location with a city but no country leaves mCountry null, so
        // initAreaCode does nothing and initCountry shows the placeholder label.
        if (clubLocation != null) {
            mLocations = new ArrayList<>();
            mLocations.add(clubLocation);

            if (clubLocation.getCountry() == null && clubLocation.getCity() == null) {
                Utils.execute(new LoadUserGeoLocationTask(requireContext()));
            } else {
                if (clubLocation.getCity() != null) {
                    mClubCity.setText(clubLocation.getCity());
                }

                // The location's country seeds both the club country and the phone area code.
                mCountry = clubLocation.getCountry();
                mAreaCode = clubLocation.getCountry();

                initAreaCode();
                initCountry();
            }
        } else {
            Utils.execute(new LoadUserGeoLocationTask(requireContext()));
        }

        // When loadId returns 0 the email and phone prefill is skipped, and null values from the
        // contact DAO leave the fields as they are.
        long memberId = new MemberDAO().loadId(PrefUtils.getUserApiId());

        if (memberId != 0) {
            MemberContactDAO contactDAO = new MemberContactDAO();
            String email = contactDAO.loadEmail(memberId);
            String phone = contactDAO.loadPhone(memberId);

            if (email != null) {
                mClubEmail.setText(email);
            }
            if (phone != null) {
                mClubPhone.setText(phone);
            }
        }

        mCreateButton.setText(getString(R.string.fragment_create_club_create_button));

        mCreateButton.setOnClickListener(v -> handleCreateClubClick());

        mCountryButton.setOnClickListener(v -> handleCountryClick());

        mActivitiesButton.setOnClickListener(v -> handleActivitiesClick());

        mClubPhoneAreaCodeButton.setOnClickListener(v -> handleAreaCodeClick());

        mCancelButton.setOnClickListener(v -> handleCancelClick());
    }

    /**
     * The primary text color marks a chosen value. handleCreateClubClick turns the label red when
     * the country is missing, and picking a country restores the color.
     */
    private void initCountry() {
        if (mCountry != null) {
            mCountryButton.setText(mCountry.getName());
            mCountryButton.setTextColor(getResources().getColor(R.color.text_primary));
        } else
            mCountryButton.setText(getString(R.string.fragment_create_club_country));
    }

    /**
     * Does nothing while mAreaCode is null. Without a '+' in the trimmed number, the code is
     * prepended, so "555 123" with area code 33 becomes "+33 555 123". With a '+', the text
     * between it and the next whitespace is swapped, so "+44 555" becomes "+33 555". A number with
     * no whitespace after the '+' is left unchanged. The cursor is then moved to the end.
     */
    private void initAreaCode() {
        if (mAreaCode != null) {
            String currentPhoneNumber = mClubPhone.getText().toString().trim();
            if (!currentPhoneNumber.contains("+"))
                mClubPhone.setText("+" + mAreaCode.getAreaCode() + " " + currentPhoneNumber);
            else
                // Replace the existing area code between '+' and the first whitespace
                mClubPhone.setText(currentPhoneNumber.replaceAll("(?<=\\+)(.*?)(?=\\s)", String.valueOf(mAreaCode.getAreaCode())));
            mClubPhone.setSelection(mClubPhone.getText().length());
            mClubPhoneAreaCodeButton.setText(mAreaCode.getCode());
        }
    }

    /**
     * The names string built from the current list decides the label; an empty result, including
     * for an empty list, shows the placeholder text.
     */
    private void initActivities() {
        String names = ActivityProvider.toNamesString(mActivities);
        if (!TextUtils.isEmpty(names)) {
            mActivitiesButton.setText(names);
            mActivitiesButton.setTextColor(getResources().getColor(R.color.text_primary));
        } else
            mActivitiesButton.setText(getString(R.string.fragment_create_club_main_activities));
    }

    /**
     * Only the first failing check is reported: form errors pop up through the callback, then a
     * missing country, then missing activities, then no network. mCountry must be non-null here,
     * because clubFromFields dereferences it.
     */
    public void handleCreateClubClick() {
        if (FormValidator.validate(this, new SimpleErrorPopupCallback(requireContext(), true))) {
            if (mCountry == null) {
                mCountryButton.setTextColor(getResources().getColor(R.color.red));
                Toast.makeText(requireContext(), R.string.fragment_create_club_invalid_country, Toast.LENGTH_SHORT).show();
            } else if (Utils.isEmpty(mActivities)) {
                mActivitiesButton.setTextColor(getResources().getColor(R.color.red));
                Toast.makeText(requireContext(), R.string.fragment_create_club_invalid_activities, Toast.LENGTH_SHORT).show();
            } else if (!NetworkUtils.isNetworkAvailable(requireContext())) {
                NetworkUtils.showNoNetworkConnectionDialog(requireContext());
            } else {
                Utils.execute(new CreateClubTask(requireContext(), clubFromFields(), bus()));
            }
        }
    }

    /**
     * All four text fields are trimmed. Street and postal code come from the first entry of
     * mLocations only, and the whole list is attached to the club.
     */
    private Club clubFromFields() {
        String name = mClubName.getText().toString().trim();
        String email = mClubEmail.getText().toString().trim();
        String phone = mClubPhone.getText().toString().trim();
        String city = mClubCity.getText().toString().trim();

        Club club = new Club(name, email, phone, mActivities);
        Club.Address address = club.getAddressNonNull();
        address.setCountryCode(mCountry.getCode());
        address.setCity(city);

        if (mLocations != null) {
            ClubLocation location = mLocations.get(0);
            address.setAddress(location.getStreetAddress());
            address.setZip(location.getPostalCode());
            club.setLocations(mLocations);
        }

        club.setAddress(address);
        return club;
    }

    /**
     * A full country choice also resets the phone prefix. initAreaCode runs first, so the phone
     * text is rewritten before the country label is set.
     */
    @Override
    public void onCountrySelected(Country country) {
        mCountry = country;
        mAreaCode = country;
        initAreaCode();
        initCountry();
    }

    @Override
    public void onActivitiesSelected(List<Discipline> activities) {
        mActivities = activities;
        initActivities();
    }

    public void handleCountryClick() {
        CountryPickerDialogFragment countryPickerDialogFragment = CountryPickerDialogFragment.newInstance(null);
        countryPickerDialogFragment.setListener(this);
        countryPickerDialogFragment.show(getParentFragmentManager(), "CountryPickerDialogFragment");
    }

    public void handleAreaCodeClick() {
        // The listener here is a lambda that replaces only the area code and reruns initAreaCode,
        // so the club's country stays as it was.
        CountryPickerDialogFragment countryPickerDialogFragment = CountryPickerDialogFragment.newInstance(null, true);
        countryPickerDialogFragment.setListener(country -> {
            mAreaCode= country;
            initAreaCode();
        });
        countryPickerDialogFragment.show(getParentFragmentManager(), "CountryPickerDialogFragment");
    }

    public void handleActivitiesClick() {
        // Hands over the current list and this fragment as listener, so the new choice comes back
        // through onActivitiesSelected.
        ActivitiesPickerDialogFragment activitiesPickerDialogFragment =
                ActivitiesPickerDialogFragment.newInstance(mActivities, this);
        activitiesPickerDialogFragment.show(getParentFragmentManager(), "ActivitiesPickerDialogFragment");
    }

    public void handleCancelClick() {
        // Cancel has an effect only inside ClubManagementActivity; in any other host activity the
        // click does nothing.
        if (getActivity() instanceof ClubManagementActivity) {
            ((ClubManagementActivity) getActivity()).handleCreateClubCancel();
        }
    }

    /**
     * Runs on the main thread from the geolocation task's onPostExecute, after onViewCreated has
     * finished. It never overwrites values that are already set: the city only if its field is
     * empty, the country and area code only if they are null. A missing or unknown country code
     * leaves country null, so initCountry shows the placeholder.
     */
    private void autoFillCountryFromGeolocation(UserGeolocation geolocation) {
        Country country = null;

        if (geolocation.getCountryCode() != null) {
            country = CountryProvider.get(geolocation.getCountryCode());
        }

        if (mClubCity.getText().length() == 0 && !TextUtils.isEmpty(geolocation.getCity())) {
            mClubCity.setText(geolocation.getCity());
        }

        if (mCountry == null) {
            mCountry = country;
        }

        if (mAreaCode == null) {
            mAreaCode = country;
        }

        initAreaCode();
        initCountry();
    }

    /**
     * Supplies the layout whose view ids onViewCreated looks up.
     */
    @Override
    public int getContentView() {
        return R.layout.fragment_create_club;
    }

    /**
     * A static nested class, so it holds no reference to the fragment; context and bus are passed
     * in. The value returned by doInBackground reaches onPostExecute, where a non-null Club posts
     * a success event on the bus and null shows the unknown-error toast.
     */
    private static class CreateClubTask extends AsyncTask<Void, Integer, Club> {
        private Context context;
        private Club club;
        private EventBus bus;

        private CreateClubTask(Context context, Club club, EventBus bus) {
            this.context = context;
            this.club = club;
            this.bus = bus;
        }

        @Override
        protected Club doInBackground(Void... params) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                publishProgress(0);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Club club) {
            super.onPostExecute(club);

            if (club != null) {
                bus.post(new BusEvents.BusEventCreateClubSuccess(club));
            } else {
                Toast.makeText(context, context.getString(R.string.fragment_create_club_unknown_error), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * A non-static inner class, so onPostExecute can call autoFillCountryFromGeolocation on this
     * fragment; the isAlive check guards that call. Without network, doInBackground returns null
     * and nothing is filled.
     */
    private class LoadUserGeoLocationTask extends AsyncTask<Void, Void, UserGeolocation> {
        private Context context;

        private LoadUserGeoLocationTask(Context context) {
            this.context = context;
        }

        @Override
        protected UserGeolocation doInBackground(Void... params) {
            if (NetworkUtils.isNetworkAvailable(context))
                return FinderService.downloadUserGeolocation(context);
            return null;
        }

        @Override
        protected void onPostExecute(UserGeolocation geolocation) {
            super.onPostExecute(geolocation);

            if (geolocation != null && isAlive) {
                autoFillCountryFromGeolocation(geolocation);
            }
        }
    }
}
