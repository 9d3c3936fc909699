/*
 * Shows the header of a club with a background image, icon, name, one-line tagline and an edit
 * icon that appears only when the presenter enables it. newInstance stores the club id in the
 * arguments. createPresenter reads the id back, loads the club through a new ClubModelImpl and
 * hands the club to UserClubHeaderPresenterImpl. The presenter pushes values into this view
 * through the UserClubHeaderView callbacks. Edit requests arrive as EventBus events, and this
 * fragment forwards them to the presenter, which opens image pickers or text dialogs back through
 * the view.
 */
package com.pelnenix.android.easycoach.settings.ui.club.header;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.pickers.TextPickerDialogFragment;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.model.ClubModel;
import com.pelnenix.android.easycoach.settings.model.ClubModelImpl;
import com.pelnenix.android.easycoach.utils.ViewUtils;

import org.greenrobot.eventbus.Subscribe;

public class UserClubHeaderFragment extends ClubHeaderFragment implements UserClubHeaderView {

    private static final String ARG_CLUB_ID = "club_id";
    private static final int BACKGROUND_PLACEHOLDER_RES = R.drawable.club_background_placeholder;

    /**
     * createPresenter reads the club id from the arguments set here. A fragment built with the
     * plain constructor would have null arguments at that point.
     */
    public static UserClubHeaderFragment newInstance(long clubId) {
        UserClubHeaderFragment fragment = new UserClubHeaderFragment();

        Bundle args = new Bundle();
        args.putLong(ARG_CLUB_ID, clubId);
        fragment.setArguments(args);
        return fragment;
    }

    ImageView mBackgroundImageView;
    TextView mOnelinerView;
    View mEditIconView;

    @Override
    protected void initViews() {
        // These views are bound before super.initViews() runs, so they are already set during the
        // base initialisation.
        mBackgroundImageView = (ImageView) getView().findViewById(R.id.clubProfileBackgroundImage);
        mOnelinerView = (TextView) getView().findViewById(R.id.clubProfileOneliner);
        mEditIconView = getView().findViewById(R.id.clubProfileEditIcon);

        super.initViews();
    }

    @Override
    protected ClubHeaderPresenter createPresenter(Bundle savedInstanceState) {
        // A new ClubModelImpl is built for each presenter. The club is loaded directly here using
        // the id from newInstance, and the same model instance goes to the presenter.
        ClubModel model = new ClubModelImpl();
        Club club = model.loadById(getArguments().getLong(ARG_CLUB_ID));
        return new UserClubHeaderPresenterImpl(this, club, model, savedInstanceState);
    }

    @Override
    public void initBackgroundImage(String url) {
        // When isAlive is false the call returns early, so no Glide request starts on a fragment
        // that is gone.
        if (!isAlive) {
            return;
        }
        // Glide crops the image to fill the view, turns off the fade-in and falls back to the
        // background placeholder if the URL fails. Unlike the profile screen, nothing is shown
        // while the image loads.
        Glide.with(getContext())
                .load(url)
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
        // This is the same request as the URL variant, but it decodes raw image bytes, such as the
        // presenter's decoded base64 background.
        Glide.with(getContext())
                .load(data)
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
    public void initOneliner(String value) {
        // The tagline row is hidden for null or empty text and shown otherwise, so clearing the
        // oneliner collapses the row.
        ViewUtils.setVisibility(mOnelinerView, !TextUtils.isEmpty(value));
        mOnelinerView.setText(value);
    }

    @Override
    public void initCoachesCount(String value) {
        // This header has no count views, so the value is ignored.
        ;
    }

    @Override
    public void initMembersCount(String value) {
        ;
    }

    @Override
    public void openClubNameInput(String initialValue) {
        String title = getString(R.string.fragment_club_profile_lite_club_name);
        // Opens a text dialog prefilled with the current name. The entered value returns to the
        // presenter, which stores it, shows it and saves it. The trailing null and false are
        // passed through to TextPickerDialogFragment unchanged.
        TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener() {
            @Override
            public void onValueChanged(View requestView, String value) {
                getPresenter().onClubNameChanged(value);
            }
        }, title, initialValue, null, false)
                .show(getFragmentManager());
    }

    @Override
    public void openClubOnelinerInput(String initialValue) {
        String title = getString(R.string.fragment_club_profile_oneliner);
        // Works like the name dialog, but passes an example string as the fourth argument and uses
        // the shorter newInstance overload.
        TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener() {
            @Override
            public void onValueChanged(View requestView, String value) {
                getPresenter().onClubOnelinerChanged(value);
            }
        }, title, initialValue, getString(R.string.fragment_club_profile_oneliner_example))
                .show(getFragmentManager());
    }

    @Override
    public void enableEdit(boolean enabled) {
        // The presenter passes isLiteClub() here, so the edit icon shows only for lite clubs.
        ViewUtils.setVisibility(mEditIconView, enabled);
    }

    /**
     * Handles header edit requests from the EventBus and dispatches on the requested part. ICON
     * and BACKGROUND pass their image view, which the picker uses as its loading indicator. A
     * value outside these four cases does nothing.
     */
    @Subscribe
    public void onEventMainThread(BusEvents.BusEventRequestClubHeaderData ev) {
        switch (ev.headerData) {
            case ICON:
                getPresenter().pickImageChooserForIcon(this, mIconView);
                break;
            case BACKGROUND:
                getPresenter().pickImageChooserForBackground(this, mBackgroundImageView);
                break;
            case NAME:
                getPresenter().showNameInput();
                break;
            case ONELINER:
                getPresenter().showOnelinerInput();
                break;
        }
    }

    @Override
    UserClubHeaderPresenter getPresenter() {
        return (UserClubHeaderPresenter) super.getPresenter();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_club_user_header;
    }

    @Override
    int getIconPlaceHolderRes() {
        return R.drawable.ic_logo_placeholder;
    }
}
