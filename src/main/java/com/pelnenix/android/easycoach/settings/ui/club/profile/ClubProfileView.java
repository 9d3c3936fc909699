/*
 * Display contract driven by ClubProfilePresenterImpl: each init method receives one club field,
 * already converted to a string, ready to show.
 */
package com.pelnenix.android.easycoach.settings.ui.club.profile;

import com.pelnenix.android.easycoach.settings.ui.club.ClubBaseView;

public interface ClubProfileView extends ClubBaseView {

	/**
	 * The background arrives either as decoded image bytes or as a URL;
	 * showBackgroundImagePlaceholder covers the case with neither.
	 */
	void initBackgroundImage(byte[] bytes);

	void initBackgroundImage(String backgroundUrl);

	void initName(String name);

	void initOneliner(String oneliner);

	void initActivities(String activities);

	void initAbout(String about);

	void initStreetAddress(String streetAddress);

	void initCity(String city);

	void initCountry(String countryName);

	void initPostalCode(String postalCode);

	void initPhone(String phone);

	void initEmail(String email);

	void initHomepage(String homepage);

	void showBackgroundImagePlaceholder();

	void initFacebook(String facebook);

	void initTwitter(String twitter);

	void initGooglePlus(String googlePlus);

	void initDefaultPhoneArea(String defaultPhoneArea);
}
