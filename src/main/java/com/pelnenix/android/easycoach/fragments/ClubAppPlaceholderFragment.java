/*
 * Shows a placeholder screen whose title, description, hexagon icon and color come from resource
 * ids passed as arguments, plus a refresh button. Pressing refresh hands off to an externally set
 * listener when there is one. Otherwise, if the network is available, it downloads the selected
 * club's apps on a background AsyncTask. The task disables the button and shows toolbar progress
 * first. When done, if the fragment is still alive, it re-enables the button, hides progress and
 * posts a BusEventClubAppPlaceHolderAppsReloaded carrying the refresh type on the fragment's bus.
 */
package com.pelnenix.android.easycoach.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.services.ClubService;
import com.pelnenix.android.easycoach.data.BusEvents.BusEventClubAppPlaceHolderAppsReloaded;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.NetworkUtils;
import com.pelnenix.android.library.views.HexagonImageView;

public class ClubAppPlaceholderFragment extends EasyCoachBaseFragment {

    private static final String ARG_TITLE_RES = "title";
    private static final String ARG_DESCRIPTION_RES = "description";
    private static final String ARG_ICON_RES = "icon";
    private static final String ARG_COLOR = "color";
    private static final String ARG_REFRESH_TYPE = "refresh_type";

    protected TextView mTitleView;
    protected TextView mDescriptionView;
    protected HexagonImageView mIconView;
    protected Button mRefreshButton;

    private ClubAppPlaceholderRefreshListener mRefreshListener;
    /**
     * Null when no refresh type was given; the posted reload event then carries null.
     */
    private BusEventClubAppPlaceHolderAppsReloaded.Placeholder mRefreshType;

    /**
     * The refresh type is stored by its enum name and turned back into a constant with valueOf in
     * onViewCreated. A null type leaves the key out of the arguments.
     */
    public static ClubAppPlaceholderFragment newInstance(int titleRes, int descriptionRes, int imageRes,
                                                         int color, BusEventClubAppPlaceHolderAppsReloaded.Placeholder refreshType) {
        ClubAppPlaceholderFragment fragment = new ClubAppPlaceholderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_RES, titleRes);
        args.putInt(ARG_DESCRIPTION_RES, descriptionRes);
        args.putInt(ARG_ICON_RES, imageRes);
        args.putInt(ARG_COLOR, color);
        if (refreshType != null) {
            args.putString(ARG_REFRESH_TYPE, refreshType.name());
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the five-argument factory, with no refresh type.
     */
    public static ClubAppPlaceholderFragment newInstance(int titleRes, int descriptionRes, int imageRes,
                                                         int color) {
        return newInstance(titleRes, descriptionRes, imageRes,
                color, null);
    }

    public void setClubAppPlaceholderRefreshListener(ClubAppPlaceholderRefreshListener listener) {
        mRefreshListener = listener;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleView = (TextView) view.findViewById(R.id.clubAppPlaceholderTitle);
        mDescriptionView = (TextView) view.findViewById(R.id.clubAppPlaceholderDescription);
        mIconView = (HexagonImageView) view.findViewById(R.id.clubAppPlaceholderIcon);
        mRefreshButton = (Button) view.findViewById(R.id.clubAppPlaceholderRefresh);

        // Without arguments the views keep their layout content and mRefreshType stays null.
        if (getArguments() != null) {
            mTitleView.setText(getArguments().getInt(ARG_TITLE_RES));
            mDescriptionView.setText(getArguments().getInt(ARG_DESCRIPTION_RES));
            mIconView.setImageResource(getArguments().getInt(ARG_ICON_RES));
            mIconView.setHexagonColor(getArguments().getInt(ARG_COLOR));
            mIconView.setCornerRadius(10.0f);

            String refreshTypeString = getArguments().getString(ARG_REFRESH_TYPE);
            if (refreshTypeString != null) {
                // valueOf throws IllegalArgumentException if the stored name matches no constant;
                // a name written by newInstance from the same enum matches.
                mRefreshType = BusEventClubAppPlaceHolderAppsReloaded.Placeholder.valueOf(refreshTypeString);
            }
        }

        mRefreshButton.setOnClickListener(c -> handleRefreshClick());
    }

    /**
     * A set listener takes over completely: no network check and no download happen here.
     * Otherwise the club id is read from preferences at click time, so each click uses the club
     * selected at that moment.
     */
    public void handleRefreshClick() {
        if (mRefreshListener == null) {
            if (NetworkUtils.isNetworkAvailable(App.getContext())) {
                long clubId = PrefUtils.loadSelectedClub();
                Utils.execute(new DownloadClubAppsTask(clubId, mRefreshType, mRefreshButton, this));
            } else {
                NetworkUtils.showNoNetworkConnectionDialog(requireActivity());
            }
        } else {
            mRefreshListener.onClubAppPlaceholderRefreshClicked();
        }
    }

    @Override public int getContentView() {
        return R.layout.fragment_club_app_placeholder;
    }

    public interface ClubAppPlaceholderRefreshListener {
        void onClubAppPlaceholderRefreshClicked();
    }

    /**
     * A static nested class holds no implicit reference to the fragment, but it keeps explicit
     * references to the button and the fragment until it finishes.
     */
    private static class DownloadClubAppsTask extends AsyncTask <Void, Void, Void> {

        private final long clubId;
        private final BusEventClubAppPlaceHolderAppsReloaded.Placeholder refreshType;
        private final Context context;
        private final Button refreshButton;
        private final EasyCoachBaseFragment fragment;

        public DownloadClubAppsTask(long clubId,
                                    BusEventClubAppPlaceHolderAppsReloaded.Placeholder refreshType,
                                    Button refreshButton, EasyCoachBaseFragment fragment) {
            this.clubId = clubId;
            this.refreshType = refreshType;
            // Uses the application context from App for the background download.
            this.context = App.getContext();
            this.refreshButton = refreshButton;
            this.fragment = fragment;
        }

        /**
         * Runs on the main thread before doInBackground. The button stays disabled until
         * onPostExecute re-enables it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (refreshButton != null) {
                refreshButton.setEnabled(false);
            }
            if (fragment != null) {
                fragment.showToolbarProgress();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread; the task has no result, so completion alone triggers
            // onPostExecute.
            ClubService.downloadClubApps(context, clubId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // If the fragment is no longer alive, nothing is touched. The button stays disabled,
            // progress is not hidden and no event is posted.
            if (fragment != null && fragment.isAlive) {
                if (refreshButton != null) {
                    refreshButton.setEnabled(true);
                }
                fragment.hideToolbarProgress();
                fragment.bus().post(new BusEventClubAppPlaceHolderAppsReloaded(refreshType));
            }
        }
    }
}
