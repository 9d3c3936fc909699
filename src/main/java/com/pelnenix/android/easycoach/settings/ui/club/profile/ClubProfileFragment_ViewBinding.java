/*
 * Looks up the club profile screen's views by id in the given source hierarchy, assigns them to a
 * ClubProfileFragment, and clears them again in unbind. Besides the sixteen single-view fields,
 * the constructor gathers the fifteen LabelValueView rows into mEnabledFields so the fragment can
 * handle them as a group. The constructor must run before unbind, and unbind works once per
 * instance: a second call finds target already null and throws.
 */
package com.pelnenix.android.easycoach.settings.ui.club.profile;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.views.LabelValueView;

public class ClubProfileFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the views; the constructor sets it and unbind nulls it, and that null
   * is how unbind detects it was already called.
   */
  private ClubProfileFragment target;

  public ClubProfileFragment_ViewBinding(ClubProfileFragment target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with this id or the view is not of the given class;
    // the quoted field name only appears in that error message.
    target.mBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.clubProfileBackgroundImage, "field 'mBackgroundImageView'", ImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.clubProfileName, "field 'mNameView'", LabelValueView.class);
    target.mOnelinerView = Utils.findRequiredViewAsType(source, R.id.clubProfileOneliner, "field 'mOnelinerView'", LabelValueView.class);
    target.mAboutView = Utils.findRequiredViewAsType(source, R.id.clubProfileAbout, "field 'mAboutView'", LabelValueView.class);
    target.mActivitiesView = Utils.findRequiredViewAsType(source, R.id.clubProfileActivities, "field 'mActivitiesView'", LabelValueView.class);
    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.clubProfilePhone, "field 'mPhoneView'", LabelValueView.class);
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.clubProfileEmail, "field 'mEmailView'", LabelValueView.class);
    target.mHomepageView = Utils.findRequiredViewAsType(source, R.id.clubProfileHomepage, "field 'mHomepageView'", LabelValueView.class);
    target.mFacebookView = Utils.findRequiredViewAsType(source, R.id.clubProfileFacebook, "field 'mFacebookView'", LabelValueView.class);
    target.mTwitterView = Utils.findRequiredViewAsType(source, R.id.clubProfileTwitter, "field 'mTwitterView'", LabelValueView.class);
    target.mGooglePlusView = Utils.findRequiredViewAsType(source, R.id.clubProfileGooglePlus, "field 'mGooglePlusView'", LabelValueView.class);
    target.mDefaultPhoneAreaView = Utils.findRequiredViewAsType(source, R.id.clubProfileDefaultPhoneArea, "field 'mDefaultPhoneAreaView'", LabelValueView.class);
    target.mStreetAddressView = Utils.findRequiredViewAsType(source, R.id.clubProfileStreetAddress, "field 'mStreetAddressView'", LabelValueView.class);
    target.mCityView = Utils.findRequiredViewAsType(source, R.id.clubProfileCity, "field 'mCityView'", LabelValueView.class);
    target.mCountryView = Utils.findRequiredViewAsType(source, R.id.clubProfileCountry, "field 'mCountryView'", LabelValueView.class);
    target.mPostalCodeView = Utils.findRequiredViewAsType(source, R.id.clubProfilePostalCode, "field 'mPostalCodeView'", LabelValueView.class);
    // Holds the same fifteen LabelValueView rows bound above, which is every field except the
    // background image, in a different order: address rows come before the social rows and the
    // default phone area is last. listFilteringNull drops nulls, but findRequiredView throws
    // rather than returning null, so the list always has fifteen entries.
    target.mEnabledFields = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.clubProfileName, "field 'mEnabledFields'"),
        Utils.findRequiredView(source, R.id.clubProfileOneliner, "field 'mEnabledFields'"),
        Utils.findRequiredView(source, R.id.clubProfileAbout, "field 'mEnabledFields'"),
        Utils.findRequiredView(source, R.id.clubProfileActivities, "field 'mEnabledFields'"),
        Utils.findRequiredView(source, R.id.clubProfilePhone, "field 'mEnabledFields'"),
        Utils.findRequiredView(source, R.id.clubProfileEmail, "field 'mEnabledFields'"),
        Utils.findRequiredView(source, R.id.clubProfileHomepage, "field 'mEnabledFields'"),
        Utils.findRequiredView(source, R.id.clubProfileStreetAddress, "field 'mEnabledFields'"),
        Utils.findRequiredView(source, R.id.clubProfileCity, "field 'mEnabledFields'"),
        Utils.findRequiredView(source, R.id.clubProfileCountry, "field 'mEnabledFields'"),
        Utils.findRequiredView(source, R.id.clubProfilePostalCode, "field 'mEnabledFields'"),
        Utils.findRequiredView(source, R.id.clubProfileFacebook, "field 'mEnabledFields'"),
        Utils.findRequiredView(source, R.id.clubProfileTwitter, "field 'mEnabledFields'"),
        Utils.findRequiredView(source, R.id.clubProfileGooglePlus, "field 'mEnabledFields'"),
        Utils.findRequiredView(source, R.id.clubProfileDefaultPhoneArea, "field 'mEnabledFields'"));
  }

  @Override
  public void unbind() {
    // Copying to a local lets the field be nulled at once while the clearing below still reaches
    // the fragment through the local.
    ClubProfileFragment target = this.target;
    // Without this check a second call would fail on a null reference; instead it fails with a
    // clear message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the view hierarchy, so those views can
    // be collected even while the fragment object lives on.
    target.mBackgroundImageView = null;
    target.mNameView = null;
    target.mOnelinerView = null;
    target.mAboutView = null;
    target.mActivitiesView = null;
    target.mPhoneView = null;
    target.mEmailView = null;
    target.mHomepageView = null;
    target.mFacebookView = null;
    target.mTwitterView = null;
    target.mGooglePlusView = null;
    target.mDefaultPhoneAreaView = null;
    target.mStreetAddressView = null;
    target.mCityView = null;
    target.mCountryView = null;
    target.mPostalCodeView = null;
    target.mEnabledFields = null;
  }
}
