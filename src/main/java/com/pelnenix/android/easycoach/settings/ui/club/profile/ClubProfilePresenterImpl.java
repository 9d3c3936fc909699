/*
 * Presents a club's profile fields on a ClubProfileView and lets the user edit them one field at a
 * time, writing each change straight back into the shared Club object. presentData pushes every
 * field to the view. Each show…Input method opens a text dialog, and its result, like each paste…
 * call, goes into handleValueSet. That method updates the club and the matching view field, then
 * calls saveClubProfile. The activity and country pickers follow the same update, redraw and save
 * order in their own callbacks, and pickDefaultPhoneArea reuses handleValueSet.
 */
package com.pelnenix.android.easycoach.settings.ui.club.profile;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.data.ActivityProvider;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.Country;
import com.pelnenix.android.easycoach.pickers.ActivitiesPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.CountryPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.TextPickerDialogFragment;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.model.ClubModel;
import com.pelnenix.android.easycoach.settings.ui.club.ClubBasePresenter;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.List;

public class ClubProfilePresenterImpl extends ClubBasePresenter implements ClubProfilePresenter {

	public ClubProfilePresenterImpl(ClubProfileView view, Club club, ClubModel model, FragmentManager fm) {
		super(view, club, model, fm);
	}

	@Override
	public void loadData() {
		// Nothing is fetched here: loading only presents again the Club already held by the base
		// presenter.
		presentData();
	}

	@Override
	public void presentData() {
		initBackgroundImage();
		getView().initName(getClub().getName());
		getView().initAbout(getClub().getAbout());
		getView().initOneliner(getClub().getOneliner());
		// Activities and country go through helpers that turn them into display strings; the
		// picker callbacks reuse those helpers to redraw just that field.
		initActivities();
		getView().initStreetAddress(getClub().getAddress());
		getView().initCity(getClub().getCity());
		initCountry(getClub().getCountry());
		getView().initPostalCode(getClub().getZip());
		getView().initPhone(getClub().getPhone());
		getView().initEmail(getClub().getEmail());
		getView().initHomepage(getClub().getHomepage());
		getView().initFacebook(getClub().getFacebook());
		getView().initTwitter(getClub().getTwitter());
		getView().initGooglePlus(getClub().getGooglePlus());
		getView().initDefaultPhoneArea(getClub().getDefaultPhoneArea());
	}

	/**
	 * Chooses the background source by precedence: an inline Base64 image wins over a URL, and the
	 * placeholder is shown when neither is set. A Base64 value that bytesFromBase64 turns into
	 * null shows the placeholder without trying the URL, so a club with an undecodable Base64
	 * string and a valid URL still gets the placeholder.
	 */
	private void initBackgroundImage() {
		if (!TextUtils.isEmpty(getClub().getBackground64())) {
			byte[] backgroundBytes = Utils.bytesFromBase64(getClub().getBackground64());
			if (backgroundBytes != null) {
				getView().initBackgroundImage(backgroundBytes);
			} else {
				getView().showBackgroundImagePlaceholder();
			}
		} else if (!TextUtils.isEmpty(getClub().getBackground())) {
			getView().initBackgroundImage(getClub().getBackground());
		} else {
			getView().showBackgroundImagePlaceholder();
		}
	}

	private void initActivities() {
		// ActivityProvider collapses the club's activity list into one names string before
		// display.
		getView().initActivities(ActivityProvider.toNamesString(getClub().getActivities()));
	}

	private void initCountry(Country country) {
		// A club without a country is shown with a null name instead of failing on getName.
		String name = (country == null) ? null : country.getName();
		getView().initCountry(name);
	}

	@Override
	public ClubProfileView getView() {
		// Narrows the base view to the profile view; the constructor hands the base a
		// ClubProfileView, so the cast holds for views passed in there.
		return (ClubProfileView) super.getView();
	}

	@Override
	public void showNameInput(String title, String hint) {
		TextPickerDialogFragment fragment = createInput(title, hint, getClub().getName(), Field.NAME);
		// The name dialog refuses an empty value; the other text dialogs here leave that setting
		// as they were created.
		fragment.setEmptyAllowed(false);
		showInput(fragment);
	}

	@Override
	public void showOnelinerInput(String title, String hint) {
		showInput(createInput(title, hint, getClub().getOneliner(), Field.ONELINER));
	}

	@Override
	public void showAboutInput(String title, String hint) {
		TextPickerDialogFragment fragment = createInput(title, hint, getClub().getAbout(), Field.ABOUT);
		// About text is the only field given a multiline editor.
		fragment.setMultiline();
		showInput(fragment);
	}

	@Override
	public void pickActivities() {
		// The picker starts from the club's current activities. The chosen list replaces them as a
		// whole, the activities line is redrawn, and the profile is saved. Activities bypass
		// handleValueSet because they are a list, not a string.
		ActivitiesPickerDialogFragment
				.newInstance(getClub().getActivities(), new ActivitiesPickerDialogFragment.OnActivitiesSelectedListener() {
					@Override
					public void onActivitiesSelected(List<Discipline> activities) {
						getClub().setActivities(activities);
						initActivities();

						saveClubProfile();
					}
				}).show(getFragmentManager(), "ActivitiesPickerDialogFragment");
	}

	@Override
	public void showPhoneInput(String title, String hint) {
		TextPickerDialogFragment fragment = createInput(title, hint, getClub().getPhone(), Field.PHONE);
		// The phone, e-mail and postal code dialogs each set an input type on the editor before
		// being shown.
		fragment.setPhoneInput();
		showInput(fragment);
	}

	@Override
	public void showEmailInput(String title, String hint) {
		TextPickerDialogFragment fragment = createInput(title, hint, getClub().getEmail(), Field.EMAIL);
		fragment.setEmailInput();
		showInput(fragment);
	}

	@Override
	public void showHomepageInput(String title, String hint) {
		showInput(createInput(title, hint, getClub().getHomepage(), Field.HOMEPAGE));
	}

	@Override
	public void showStreetAddressInput(String title, String hint) {
		showInput(createInput(title, hint, getClub().getAddress(), Field.ADDRESS));
	}

	@Override
	public void showCityInput(String title, String hint) {
		showInput(createInput(title, hint, getClub().getCity(), Field.CITY));
	}

	@Override
	public void pickCountry() {
		// The current country code preselects the picker; with no country set, null is passed.
		CountryPickerDialogFragment fragment = CountryPickerDialogFragment.newInstance((getClub().getCountry() == null) ? null : getClub().getCountry().getCode());
		fragment.setListener(new CountryPickerDialogFragment.OnCountrySelectedListener() {
			@Override
			public void onCountrySelected(Country country) {
				// Selection stores the Country object itself on the club, then redraws the country
				// name and saves the profile.
				getClub().setCountry(country);
				initCountry(country);

				saveClubProfile();
			}
		});
		fragment.show(getFragmentManager(), "CountryPickerDialogFragment");
	}

	@Override
	public void showPostalCodeInput(String title, String hint) {
		TextPickerDialogFragment fragment = createInput(title, hint, getClub().getZip(), Field.POSTAL_CODE);
		fragment.setNumberInput();
		showInput(fragment);
	}

	@Override
	public void showFacebookInput(String title, String hint) {
		showInput(createInput(title, hint, getClub().getFacebook(), Field.FACEBOOK));
	}

	@Override
	public void showTwitterInput(String title, String hint) {
		showInput(createInput(title, hint, getClub().getTwitter(), Field.TWITTER));
	}

	@Override
	public void showGooglePlusInput(String title, String hint) {
		showInput(createInput(title, hint, getClub().getGooglePlus(), Field.GOOGLE_PLUS));
	}

	@Override
	public void pasteName(String pastedValue) {
		// Each paste method skips the dialog and applies the pasted text directly, so it too ends
		// in saveClubProfile.
		handleValueSet(Field.NAME, pastedValue);
	}

	@Override
	public void pasteOneliner(String pastedValue) {
		handleValueSet(Field.ONELINER, pastedValue);
	}

	@Override
	public void pasteAbout(String pastedValue) {
		handleValueSet(Field.ABOUT, pastedValue);
	}

	@Override
	public void pastePhone(String pastedValue) {
		handleValueSet(Field.PHONE, pastedValue);
	}

	@Override
	public void pasteEmail(String pastedValue) {
		handleValueSet(Field.EMAIL, pastedValue);
	}

	@Override
	public void pasteHomePage(String pastedValue) {
		handleValueSet(Field.HOMEPAGE, pastedValue);
	}

	@Override
	public void pasteStreetAddress(String pastedValue) {
		handleValueSet(Field.ADDRESS, pastedValue);
	}

	@Override
	public void pasteCity(String pastedValue) {
		handleValueSet(Field.CITY, pastedValue);
	}

	@Override
	public void pastePostalCode(String pastedValue) {
		handleValueSet(Field.POSTAL_CODE, pastedValue);
	}

	@Override
	public void pasteFacebook(String pastedValue) {
		handleValueSet(Field.FACEBOOK, pastedValue);
	}

	@Override
	public void pasteTwitter(String pastedValue) {
		handleValueSet(Field.TWITTER, pastedValue);
	}

	@Override
	public void pasteGooglePlus(String pastedValue) {
		handleValueSet(Field.GOOGLE_PLUS, pastedValue);
	}

	@Override
	public void pickDefaultPhoneArea() {
		// Picks a country only for its area code, which becomes a string with a leading plus: area
		// code 33 yields "+33" as the club's default phone area, saved through handleValueSet.
		CountryPickerDialogFragment fragment = CountryPickerDialogFragment.newInstance(null, true);
		fragment.setListener(new CountryPickerDialogFragment.OnCountrySelectedListener() {
			@Override
			public void onCountrySelected(Country country) {
				handleValueSet(Field.DEFAULT_AREA_CODE, "+" + country.getAreaCode());
			}
		});
		fragment.show(getFragmentManager(), "CountryPickerDialogFragment");
	}

	private TextPickerDialogFragment createInput(String title, String hint, String value, final Field tag) {
		// Wraps a text dialog whose listener sends the edited value back through handleValueSet
		// under the given field tag; the tag is final so the anonymous listener can capture it.
		return TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener() {
			@Override
			public void onValueChanged(View view, String newValue) {
				handleValueSet(tag, newValue);
			}
		}, title, value, hint);
	}

	private void showInput(TextPickerDialogFragment fragment) {
		// All text dialogs share one fragment tag.
		fragment.show(getFragmentManager(), "TextPickerDialogFragment");
	}

	private void handleValueSet(Field tag, String value) {
		// Each case writes the value to the club and then to the view, so the screen shows what
		// was stored, including null or empty values.
		switch (tag) {
			case NAME:
				getClub().setName(value);
				getView().initName(value);
				// Only a name change posts a header-changed event, so other listeners can redraw
				// the club header.
				bus().post(new BusEvents.BusEventClubHeaderDataChanged());
				break;
			case ABOUT:
				getClub().setAbout(value);
				getView().initAbout(value);
				break;
			case ONELINER:
				getClub().setOneliner(value);
				getView().initOneliner(value);
				break;
			case EMAIL:
				getClub().setEmail(value);
				getView().initEmail(value);
				break;
			case PHONE:
				getClub().setPhone(value);
				getView().initPhone(value);
				break;
			case HOMEPAGE:
				getClub().setHomepage(value);
				getView().initHomepage(value);
				break;
			case ADDRESS:
				getClub().setAddress(value);
				getView().initStreetAddress(value);
				break;
			case CITY:
				getClub().setCity(value);
				getView().initCity(value);
				break;
			case POSTAL_CODE:
				getClub().setZip(value);
				getView().initPostalCode(value);
				break;
			case FACEBOOK:
				getClub().setFacebook(value);
				getView().initFacebook(value);
				break;
			case TWITTER:
				getClub().setTwitter(value);
				getView().initTwitter(value);
				break;
			case GOOGLE_PLUS:
				getClub().setGooglePlus(value);
				getView().initGooglePlus(value);
				break;
			case DEFAULT_AREA_CODE:
				getClub().setDefaultPhoneArea(value);
				getView().initDefaultPhoneArea(value);
				break;
		}

		// The profile is saved after every single field change rather than in batches; a value
		// identical to the old one still triggers a save.
		saveClubProfile();
	}

	/**
	 * Identifies which club property a text or picker result belongs to; the tag travels from
	 * createInput or the paste and picker methods into handleValueSet.
	 */
	private enum Field {
		NAME, ABOUT, ONELINER, EMAIL, PHONE, HOMEPAGE, ADDRESS, CITY, POSTAL_CODE, FACEBOOK, TWITTER, GOOGLE_PLUS, DEFAULT_AREA_CODE
	}
}
