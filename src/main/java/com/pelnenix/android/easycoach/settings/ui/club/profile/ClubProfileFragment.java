/*
 * Shows a club's full profile as a column of label-value rows under a background image, and turns
 * taps on rows into edit requests. onViewCreated binds every row and wires each one to
 * handleLabelValueViewClick. It then builds a ClubProfilePresenterImpl from the parent
 * ClubFragment's club and model, prepares the rows, and asks the presenter to load data. The
 * presenter writes values back through one init method per field. Clipboard pastes arrive through
 * onClipboardPasteValue and are routed by view id to the matching paste method.
 */
package com.pelnenix.android.easycoach.settings.ui.club.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.settings.ui.club.ClubFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.views.LabelValueView;
import com.pelnenix.android.library.data.Toaster;

import java.util.List;

public class ClubProfileFragment extends EasyCoachBaseFragment implements ClubProfileView {

    private static final int BACKGROUND_PLACEHOLDER_RES = R.drawable.club_background_placeholder;

    /**
     * These views are assigned in onViewCreated, and each row shows one club field with its label.
     */
    protected ImageView mBackgroundImageView;
    protected LabelValueView mNameView;
    protected LabelValueView mOnelinerView;
    protected LabelValueView mAboutView;
    protected LabelValueView mActivitiesView;
    protected LabelValueView mPhoneView;
    protected LabelValueView mEmailView;
    protected LabelValueView mHomepageView;
    protected LabelValueView mFacebookView;
    protected LabelValueView mTwitterView;
    protected LabelValueView mGooglePlusView;
    protected LabelValueView mDefaultPhoneAreaView;
    protected LabelValueView mStreetAddressView;
    protected LabelValueView mCityView;
    protected LabelValueView mCountryView;
    protected LabelValueView mPostalCodeView;
    /**
     * Holds the views to disable during setup; initViews skips the loop when this is null.
     */
    protected List<View> mEnabledFields;
    /**
     * The presenter is created in onViewCreated, so row clicks and pastes depend on the view
     * having been created first.
     */
    private ClubProfilePresenter mPresenter;

    @Override
    public int getContentView() {
        return R.layout.fragment_club_profile;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBackgroundImageView = (ImageView) view.findViewById(R.id.clubProfileBackgroundImage);
        mNameView = (LabelValueView) view.findViewById(R.id.clubProfileName);
        mOnelinerView = (LabelValueView) view.findViewById(R.id.clubProfileOneliner);
        mAboutView = (LabelValueView) view.findViewById(R.id.clubProfileAbout);
        mActivitiesView = (LabelValueView) view.findViewById(R.id.clubProfileActivities);
        mPhoneView = (LabelValueView) view.findViewById(R.id.clubProfilePhone);
        mEmailView = (LabelValueView) view.findViewById(R.id.clubProfileEmail);
        mHomepageView = (LabelValueView) view.findViewById(R.id.clubProfileHomepage);
        mFacebookView = (LabelValueView) view.findViewById(R.id.clubProfileFacebook);
        mTwitterView = (LabelValueView) view.findViewById(R.id.clubProfileTwitter);
        mGooglePlusView = (LabelValueView) view.findViewById(R.id.clubProfileGooglePlus);
        mDefaultPhoneAreaView = (LabelValueView) view.findViewById(R.id.clubProfileDefaultPhoneArea);
        mStreetAddressView = (LabelValueView) view.findViewById(R.id.clubProfileStreetAddress);
        mCityView = (LabelValueView) view.findViewById(R.id.clubProfileCity);
        mCountryView = (LabelValueView) view.findViewById(R.id.clubProfileCountry);
        mPostalCodeView = (LabelValueView) view.findViewById(R.id.clubProfilePostalCode);

        // Every row shares one handler that dispatches on view id. The cast is valid because each
        // listener is set on a LabelValueView.
        mNameView.setOnClickListener(v -> handleLabelValueViewClick((LabelValueView) v));
        mOnelinerView.setOnClickListener(v -> handleLabelValueViewClick((LabelValueView) v));
        mAboutView.setOnClickListener(v -> handleLabelValueViewClick((LabelValueView) v));
        mActivitiesView.setOnClickListener(v -> handleLabelValueViewClick((LabelValueView) v));
        mPhoneView.setOnClickListener(v -> handleLabelValueViewClick((LabelValueView) v));
        mEmailView.setOnClickListener(v -> handleLabelValueViewClick((LabelValueView) v));
        mHomepageView.setOnClickListener(v -> handleLabelValueViewClick((LabelValueView) v));
        mStreetAddressView.setOnClickListener(v -> handleLabelValueViewClick((LabelValueView) v));
        mCityView.setOnClickListener(v -> handleLabelValueViewClick((LabelValueView) v));
        mCountryView.setOnClickListener(v -> handleLabelValueViewClick((LabelValueView) v));
        mPostalCodeView.setOnClickListener(v -> handleLabelValueViewClick((LabelValueView) v));
        mFacebookView.setOnClickListener(v -> handleLabelValueViewClick((LabelValueView) v));
        mTwitterView.setOnClickListener(v -> handleLabelValueViewClick((LabelValueView) v));
        mGooglePlusView.setOnClickListener(v -> handleLabelValueViewClick((LabelValueView) v));
        mDefaultPhoneAreaView.setOnClickListener(v -> handleLabelValueViewClick((LabelValueView) v));

        // This fragment must be nested inside a ClubFragment, or the cast fails. The club and
        // model references come from that parent, so the presenter works on the parent's objects.
        ClubFragment parentFragment = (ClubFragment) getParentFragment();
        mPresenter = new ClubProfilePresenterImpl(this, parentFragment.getClub(), parentFragment.getModel(), requireActivity().getSupportFragmentManager());
        // initViews runs before loadData, so rows are disabled and set to multiline before any
        // values arrive.
        initViews();
        mPresenter.loadData();
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.CLUB_PROFILE.toEvent();
    }

    private void initViews() {
        if (mEnabledFields != null) {
            for (View view : mEnabledFields) {
                view.setEnabled(false);
            }
        }

        // The about, oneliner and activities rows are set to multiline.
        mAboutView.setMultiline();
        mOnelinerView.setMultiline();
        mActivitiesView.setMultiline();
    }

    @Override
    public void showChangesAutomaticallySavedMessage() {
        Toaster.showShort(getActivity(), R.string.changes_automatically_saved);
    }

    @Override
    public void initBackgroundImage(String url) {
        // When isAlive is false the call returns early and no Glide request starts.
        if (!isAlive) {
            return;
        }
        // Unlike the header fragment, Glide is bound to this fragment's lifecycle and shows the
        // placeholder while the image loads, as well as on error.
        Glide.with(this)
                .load(url)
                .placeholder(BACKGROUND_PLACEHOLDER_RES)
                .centerCrop()
                .dontAnimate()
                .error(BACKGROUND_PLACEHOLDER_RES)
                .into(mBackgroundImageView);
    }

    @Override
    public void initBackgroundImage(byte[] data) {
        if (!isAlive) {
            return;
        }
        Glide.with(this)
                .load(data)
                .placeholder(BACKGROUND_PLACEHOLDER_RES)
                .centerCrop()
                .dontAnimate()
                .error(BACKGROUND_PLACEHOLDER_RES)
                .into(mBackgroundImageView);
    }

    @Override
    public void showBackgroundImagePlaceholder() {
        if (!isAlive) {
            return;
        }
        mBackgroundImageView.setImageResource(BACKGROUND_PLACEHOLDER_RES);
    }

    @Override
    public void initName(String value) {
        mNameView.setValue(value);
    }

    @Override
    public void initOneliner(String value) {
        mOnelinerView.setValue(value);
    }

    @Override
    public void initAbout(String value) {
        mAboutView.setValue(value);
    }

    @Override
    public void initActivities(String value) {
        mActivitiesView.setValue(value);
    }

    @Override
    public void initStreetAddress(String value) {
        mStreetAddressView.setValue(value);
    }

    @Override
    public void initCity(String value) {
        mCityView.setValue(value);
    }

    @Override
    public void initCountry(String value) {
        // Only the country row maps null to an empty string; the other fields pass their value to
        // setValue unchanged.
        if (value != null) {
            mCountryView.setValue(value);
        } else {
            mCountryView.setValue("");
        }
    }

    @Override
    public void initPostalCode(String value) {
        mPostalCodeView.setValue(value);
    }

    @Override
    public void initHomepage(String value) {
        mHomepageView.setValue(value);
    }

    @Override
    public void initPhone(String value) {
        mPhoneView.setValue(value);
    }

    @Override
    public void initEmail(String value) {
        mEmailView.setValue(value);
    }

    @Override
    public void initFacebook(String value) {
        mFacebookView.setValue(value);
    }

    @Override
    public void initTwitter(String value) {
        mTwitterView.setValue(value);
    }

    @Override
    public void initGooglePlus(String value) {
        mGooglePlusView.setValue(value);
    }

    @Override
    public void initDefaultPhoneArea(String value) {
        mDefaultPhoneAreaView.setValue(value);
    }

    /**
     * For text fields, the row's label is passed as both the dialog title and the initial value.
     * Activities, country and default phone area open pickers that take no arguments. An id not
     * listed here does nothing.
     */
    public void handleLabelValueViewClick(LabelValueView v) {
        String title = v.getLabel();
        int id = v.getId();
        if (id == R.id.clubProfileName) {
            mPresenter.showNameInput(title, title);
        } else if (id == R.id.clubProfileOneliner) {
            mPresenter.showOnelinerInput(title, title);
        } else if (id == R.id.clubProfileAbout) {
            mPresenter.showAboutInput(title, title);
        } else if (id == R.id.clubProfileActivities) {
            mPresenter.pickActivities();
        } else if (id == R.id.clubProfilePhone) {
            mPresenter.showPhoneInput(title, title);
        } else if (id == R.id.clubProfileEmail) {
            mPresenter.showEmailInput(title, title);
        } else if (id == R.id.clubProfileHomepage) {
            mPresenter.showHomepageInput(title, title);
        } else if (id == R.id.clubProfileStreetAddress) {
            mPresenter.showStreetAddressInput(title, title);
        } else if (id == R.id.clubProfileCity) {
            mPresenter.showCityInput(title, title);
        } else if (id == R.id.clubProfileCountry) {
            mPresenter.pickCountry();
        } else if (id == R.id.clubProfilePostalCode) {
            mPresenter.showPostalCodeInput(title, title);
        } else if (id == R.id.clubProfileFacebook) {
            mPresenter.showFacebookInput(title, title);
        } else if (id == R.id.clubProfileTwitter) {
            mPresenter.showTwitterInput(title, title);
        } else if (id == R.id.clubProfileGooglePlus) {
            mPresenter.showGooglePlusInput(title, title);
        } else if (id == R.id.clubProfileDefaultPhoneArea) {
            mPresenter.pickDefaultPhoneArea();
        }
    }

    /**
     * Activities, country and default phone area have no paste route, so pasted values for those
     * rows are ignored, as are unknown ids.
     */
    @Override
    public void onClipboardPasteValue(int viewId, String value) {
        if (viewId == R.id.clubProfileName) {
            mPresenter.pasteName(value);
        } else if (viewId == R.id.clubProfileOneliner) {
            mPresenter.pasteOneliner(value);
        } else if (viewId == R.id.clubProfileAbout) {
            mPresenter.pasteAbout(value);
        } else if (viewId == R.id.clubProfilePhone) {
            mPresenter.pastePhone(value);
        } else if (viewId == R.id.clubProfileEmail) {
            mPresenter.pasteEmail(value);
        } else if (viewId == R.id.clubProfileHomepage) {
            mPresenter.pasteHomePage(value);
        } else if (viewId == R.id.clubProfileStreetAddress) {
            mPresenter.pasteStreetAddress(value);
        } else if (viewId == R.id.clubProfileCity) {
            mPresenter.pasteCity(value);
        } else if (viewId == R.id.clubProfilePostalCode) {
            mPresenter.pastePostalCode(value);
        } else if (viewId == R.id.clubProfileFacebook) {
            mPresenter.pasteFacebook(value);
        } else if (viewId == R.id.clubProfileTwitter) {
            mPresenter.pasteTwitter(value);
        } else if (viewId == R.id.clubProfileGooglePlus) {
            mPresenter.pasteGooglePlus(value);
        }
    }
}
