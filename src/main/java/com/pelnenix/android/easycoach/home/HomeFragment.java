/*
 * Home screen of a club: a view that forwards button, menu, header and dialog choices to a
 * HomePresenter. It implements HomeView callbacks that the presenter calls to navigate, mostly by
 * posting EventBus events and otherwise by opening activities, dialogs or child fragments.
 * onViewCreated builds the presenter, wires the clicks, asks it to load and then posts
 * HomePageSelectedNotification. The fragment's own subscriber answers that post with a survey
 * lookup on a background task. The user's answer to the survey dialog goes into takeSurvey and is
 * sent back by a second task.
 */
package com.pelnenix.android.easycoach.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.ClubManagementActivity;
import com.pelnenix.android.easycoach.activities.SupportActivity;
import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.Survey;
import com.pelnenix.android.easycoach.data.TakeOrNotTakeSurvey;
import com.pelnenix.android.easycoach.dialogs.CustomerSurveyDialogFragment;
import com.pelnenix.android.easycoach.fragments.EasyCoachEventBusFragment;
import com.pelnenix.android.easycoach.fragments.EasyCoachMainFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.messaging.data.BaseMessage;
import com.pelnenix.android.easycoach.messaging.ui.compose.ComposeMessageDialogFragment;
import com.pelnenix.android.easycoach.pickers.MessageTypePickerDialogFragment;
import com.pelnenix.android.easycoach.settings.data.ClubHeaderData;
import com.pelnenix.android.easycoach.settings.data.ClubTrialState;
import com.pelnenix.android.easycoach.settings.model.ClubModelImpl;
import com.pelnenix.android.easycoach.settings.ui.club.header.UserClubHeaderFragment;
import com.pelnenix.android.easycoach.tutorial.ui.notpremium.NotPremiumTutorialActivity;
import com.pelnenix.android.easycoach.utils.FragmentUtils;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.IconLabelView;
import com.pelnenix.android.library.utils.NetworkUtils;
import com.pelnenix.android.library.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends EasyCoachEventBusFragment implements HomeView {

	/**
	 * Argument key under which newInstance stores the member id.
	 */
	public static final String ARG_MEMBER_ID = "member_id";
	/**
	 * Survey type value that GetSurveyTask matches to pick the survey to show.
	 */
	static final String SURVEY_TAG = "survey";
	
	/**
	 * The stub is inflated only when a trial state arrives. mTrialLayout and mTrialDaysLeftView
	 * stay null until then and are cleared again in onDestroyView.
	 */
	protected ViewStub mTrialLayoutStub;
	protected View mTrialLayout;
	protected TextView mTrialDaysLeftView;
	protected IconLabelView mRelevantWorkoutButton;
    protected View mRelevantWorkoutBadge;
    private HomePresenter mPresenter;
	/**
	 * Last answer given in the survey dialog. TakeSurveyTask reads it on its background thread, so
	 * it is set before each execute.
	 */
	private boolean takeSurvey = false;

	public static HomeFragment newInstance(long memberId) {
		HomeFragment fragment = new HomeFragment();
		Bundle args = new Bundle();
		args.putLong(ARG_MEMBER_ID, memberId);
		fragment.setArguments(args);
		return fragment;
	}

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The view lookups run before the presenter and loadData, because loadData may call back
        // into showTrialState or showRelevantWorkout, which use these views.
        super.onViewCreated(view, savedInstanceState);
        mRelevantWorkoutButton = view.findViewById(R.id.homeRelevantWorkoutButton);
        mRelevantWorkoutBadge = view.findViewById(R.id.homeRelevantWorkoutBadge);
        mTrialLayoutStub = view.findViewById(R.id.homeTrialLayout);
        mPresenter = new HomePresenterImpl(this, new ClubModelImpl());
        initViews(view);
        // Tells HomePresenter to load data
        mPresenter.loadData();
		// This fragment subscribes to this event itself, so each view creation also starts a
		// survey lookup.
		EventBus.getDefault().post(new BusEvents.HomePageSelectedNotification());
    }

	@Override public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Flags of 0 keep every item in the overflow menu rather than on the toolbar.
		menu.add(Menu.NONE, R.id.menu_user_my_profile, Menu.NONE, R.string.menu_user_my_profile).setShowAsActionFlags(0);
		menu.add(Menu.NONE, R.id.menu_my_clubs, Menu.NONE, R.string.menu_my_clubs).setShowAsActionFlags(0);
		menu.add(Menu.NONE, R.id.menu_settings, Menu.NONE, R.string.menu_user_settings).setShowAsActionFlags(0);
		menu.add(Menu.NONE, R.id.menu_feedback, Menu.NONE, R.string.menu_user_feedback).setShowAsActionFlags(0);
		menu.add(Menu.NONE, R.id.menu_log_out, Menu.NONE, R.string.log_out).setShowAsActionFlags(0);
	}

	@Override public int getContentView() {
		return R.layout.fragment_home;
	}

    /**
     * Each click only calls a handler that delegates to the presenter. The header container is the
     * same view that showClubHeader fills.
     */
    private void initViews(final View view) {
        view.findViewById(R.id.homeRelevantWorkoutButton).setOnClickListener(view1 -> handleRelevantWorkoutClick());
        view.findViewById(R.id.homeScheduleButton).setOnClickListener(view12 -> handleCalendarClick());
        view.findViewById(R.id.homeAttendanceButton).setOnClickListener(view13 -> handleMarkAttendanceClick());
        view.findViewById(R.id.homeAvailabilityButton).setOnClickListener(view14 -> handleCheckAvailabilityClick());
        view.findViewById(R.id.homeAttendanceReportButton).setOnClickListener(view15 -> handleAttendanceReportClick());
        view.findViewById(R.id.homeMembersButton).setOnClickListener(view16 -> handleMembersButton());
        view.findViewById(R.id.homeOutboxButton).setOnClickListener(view17 -> handleOutboxClick());
        view.findViewById(R.id.homeSendMessageButton).setOnClickListener(view18 -> handleSendMessageClick());
		view.findViewById(R.id.homeHeaderContainer).setOnClickListener(view19 -> handleClubProfileClick());
    }

	@Override public boolean onOptionsItemSelected(final MenuItem item) {
		// Items handled here return true. Unknown ids fall through to the superclass.
		switch (item.getItemId()) {
			case R.id.menu_feedback:
				mPresenter.openFeedback();
				return true;
			case R.id.menu_log_out:
				mPresenter.logOut();
				return true;
			case R.id.menu_my_clubs:
				mPresenter.openMyClubs();
				return true;
			case R.id.menu_settings:
				mPresenter.openSettings();
				return true;
			case R.id.menu_user_my_profile:
				mPresenter.openUserProfile();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

    @Override public boolean hasToolbarMenu() {
		return true;
	}

    @Override public void showCalendar() {
		// Navigation goes by a string key through the parent fragment. See getMainFragment for
		// what that requires.
		getMainFragment().navigateToClubApp("calendar");
	}

    @Override public void showMembers() {
		getMainFragment().navigateToClubApp("members");
	}

    @Override public void showMessaging(final long clubId) {
		bus().post(new BusEvents.BusEventMessagingSelected(clubId));
	}

    @Override public void showClubProfile(final long clubId) {
		bus().post(new BusEvents.BusEventClubProfileSelected(clubId));
	}

	@Override
	public void showTrialState(final ClubTrialState trialState) {
		// A state that is not a trial never inflates the stub. In that case only the visibility
		// call at the end runs.
		if (trialState.isTrial()) {
			// A ViewStub can be inflated only once, because it removes itself from the layout.
			// Later calls therefore reuse mTrialLayout.
			if (mTrialLayout == null) {
				mTrialLayout = mTrialLayoutStub.inflate();
			}
			mTrialDaysLeftView = mTrialLayout.findViewById(R.id.homeTrialDaysLeft);
            mTrialLayout.findViewById(R.id.homeTrialGoPremiumButton).setOnClickListener(v -> mPresenter.goPremium());
			if (trialState.isExpired()) {
				mTrialDaysLeftView.setText(R.string.fragment_home_trial_expired);
			} else {
				// Example: 3 days left passes 3 both as the plural quantity and as the format
				// argument, giving the "3 days" form of trial_days_left.
				mTrialDaysLeftView.setText(Res.plural(R.plurals.trial_days_left, trialState.getDaysLeft(), trialState.getDaysLeft()));
			}
		}
        // Runs for every state, so a layout shown earlier is hidden again once the club is no
        // longer in trial.
        ViewUtils.setVisibility(mTrialLayout, trialState.isTrial());
	}

    @Override public void restart() {
		getApp().restart(getBaseActivity());
	}

	@Override public void showRelevantWorkout(final RelevantWorkout workout,
											  final String workoutInfo) {
		// The presenter may answer after the view is destroyed. In that case nothing is touched.
		if (!isAlive) {
			return;
		}
		// The button shows only when there is a workout. The badge shows only for the CURRENT
		// workout.
		ViewUtils.setVisibility(mRelevantWorkoutButton, workout != null);
        ViewUtils.setVisibility(mRelevantWorkoutBadge, workout == RelevantWorkout.CURRENT);
        if (workout != null) {
            int workoutLabelRes = 0;
            switch (workout) {
                case CURRENT:
                    workoutLabelRes = R.string.fragment_home_relevant_workout_current;
                    break;
                case PREVIOUS:
                    workoutLabelRes = R.string.fragment_home_relevant_workout_previous;
                    break;
                case NEXT:
                    workoutLabelRes = R.string.fragment_home_relevant_workout_next;
                    break;
            }
            String workoutLabel = Res.string(workoutLabelRes);
            // With info, the label becomes two lines, such as the "next" string on the first line
            // and workoutInfo on the second. Without info, it is the string alone.
            if (workoutInfo != null) {
                workoutLabel += Utils.format("\n%s", workoutInfo);
            }
            mRelevantWorkoutButton.setLabel(workoutLabel);
        }
	}

	@Override public void showAttendanceReportView(final long clubId) {
		bus().post(new BusEvents.BusEventAttendanceReportSelected(clubId));
	}

	@Override public void showComposeMessageView(final BaseMessage.MessageType messageType, final long clubId) {
		ComposeMessageDialogFragment.newInstance(messageType, clubId)
					   .show(getParentFragmentManager(), "compose_message");
	}

	@Override public void showNetworkUnavailableMessage() {
		NetworkUtils.showNoNetworkConnectionDialog(getContext());
	}

	@Override public void showWorkout(final GroupWorkout workout) {
		bus().post(new BusEvents.BusEventGroupWorkoutSelected(workout));
	}

	@Override public void showCalendarAttendanceView(final long clubId) {
		bus().post(new BusEvents.BusEventCalendarAttendanceSelected(clubId));
	}

    @Override public void showCalendarAvailabilityView(final long clubId) {
		bus().post(new BusEvents.BusEventCalendarAvailabilitySelected(clubId));
	}

	@Override public void showUserProfile() {
		bus().post(new BusEvents.BusEventUserProfileSelected());
	}

	@Override public void showApplicationSettings() {
		bus().post(new BusEvents.BusEventOpenSettings());
	}

	@Override public void confirmLogOut() {
		bus().post(new BusEvents.BusEventRequestLogOut());
	}

	@Override public void showClubHeader(final long clubId) {
		// Replaces whatever child sits in homeHeaderContainer with a header for this club.
		FragmentUtils.replaceChildFragment(this, R.id.homeHeaderContainer, UserClubHeaderFragment.newInstance(clubId));
	}

	@Override public void showClubManagementView() {
		startActivity(new Intent(getContext(), ClubManagementActivity.class));
	}

	@Override public void showIconBackgroundPicker() {
		// The order of these options must match the indices in the switch below: 0 icon, 1
		// background, 2 name, 3 one-liner.
		List<String> options = new ArrayList<>();
		options.add(getString(R.string.fragment_club_profile_change_icon));
		options.add(getString(R.string.fragment_club_profile_change_background));
		options.add(getString(R.string.fragment_club_profile_change_name));
        options.add(getString(R.string.fragment_club_profile_change_oneliner));
		ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), R.layout.simple_list_item, options);
		AlertDialogBuilder.newInstance(getContext(), 0, 0, R.string.cancel)
						  .setAdapter(adapter, (dialogInterface, i) -> {
							  ClubHeaderData data = null;
							  switch (i) {
								  case 0:
									  data = ClubHeaderData.ICON;
									  break;
								  case 1:
									  data = ClubHeaderData.BACKGROUND;
									  break;
								  case 2:
									  data = ClubHeaderData.NAME;
									  break;
                                  case 3:
                                      data = ClubHeaderData.ONELINER;
                                      break;
							  }
							  // An index outside 0 to 3 leaves data null, and null is passed on to
							  // the presenter.
							  mPresenter.chooseCurrentClubProperty(data);
						  }).show();
	}

	@Override public void showMessageTypeChooser() {
		MessageTypePickerDialogFragment dialog = new MessageTypePickerDialogFragment();
		// The chosen type goes back to the presenter, which decides how to compose the message.
		dialog.setOnMessageTypeSelectedListener(messageType -> mPresenter.composeMessage(messageType));
		dialog.show(getParentFragmentManager(), "message_type_picker");
	}

	@Override public void showIntercomConversations() {
		// Without a network connection only a toast is shown, and the support screen is not
		// opened.
		if (!NetworkUtils.isNetworkAvailable(getContext())) {
			Toast.makeText(getContext(), R.string.dialog_network_no_connection_title, Toast.LENGTH_LONG)
				 .show();
		} else {
			startActivity(new Intent(getActivity(), SupportActivity.class));
		}
	}

	@Override public void showNotPremiumTutorial() {
		startActivity(NotPremiumTutorialActivity.newInstance(getContext()));
	}

	private EasyCoachMainFragment getMainFragment() {
		// Throws ClassCastException if the parent is not an EasyCoachMainFragment. It returns null
		// when there is no parent.
		return (EasyCoachMainFragment) getParentFragment();
	}

    void handleRelevantWorkoutClick() {
		mPresenter.openRelevantWorkout();
	}

    void handleCalendarClick() {
		mPresenter.navigateToCalendar();
	}

    void handleMarkAttendanceClick() {
		mPresenter.markAttendance();
	}

    void handleCheckAvailabilityClick() {
		mPresenter.checkAvailability();
	}

    void handleAttendanceReportClick() {
		mPresenter.showAttendanceReport();
	}

    void handleMembersButton() {
		mPresenter.navigateToMembers();
	}

    void handleOutboxClick() {
		mPresenter.navigateToMessaging();
	}

    void handleSendMessageClick() {
		mPresenter.composeNewMessage();
	}

	void handleClubProfileClick() {
		mPresenter.onHeaderSelected();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the trial references so that a recreated view inflates its own stub instead of
		// keeping the old view hierarchy.
		mTrialLayout = null;
		mTrialDaysLeftView = null;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BusEvents.BusEventCalendarDownloaded event) {
		// A finished calendar download refreshes the relevant workout for that download's date
		// range.
		mPresenter.loadRelevantWorkout(event.dateRange);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BusEvents.HomePageSelectedNotification event) {
		// Every such notification starts a fresh lookup, so repeated notifications can each show a
		// dialog.
		new GetSurveyTask().execute();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BusEvents.NotificationsSentEvent event) {
		// Only the exact string "success" counts as success. Any other value shows the failure
		// toast, and event.result must not be null.
		if (event.result.equals("success")) {
			Toast.makeText(getContext(), "Notifications sent", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getContext(), "Notification sending failed", Toast.LENGTH_SHORT).show();
		}
	}

	void showSurveyDialog(final String url) {
		CustomerSurveyDialogFragment fragment = new CustomerSurveyDialogFragment();
		fragment.setCustomerSurveyDialogListener(
			new CustomerSurveyDialogFragment.CustomerSurveyDialogListener() {
				@Override
				public void onDialogPositiveClick() {
					// The field is set before the task is started, so the task sends this answer.
					// The survey page opens whatever the send does.
					takeSurvey = true;
					new TakeSurveyTask().execute();
					openWebPage(url);
				}

				@Override
				public void onDialogNegativeClick() {
					takeSurvey = false;
					new TakeSurveyTask().execute();
				}
			});
		fragment.show(getParentFragmentManager(), "survey_dialog");
	}

	private class GetSurveyTask extends AsyncTask<Void, Void, List<Survey>> {

		@Override
		protected List<Survey> doInBackground(Void... params) {
			// The selected club's local id is turned into its API id before the request is made.
			long clubApiId = SyncUtils.loadClubApiId(PrefUtils.loadSelectedClub());
			// The result can be null, which onPostExecute checks for.
			return SyncUtils.executeApiCall(API.get().getSurveyDialog(clubApiId));
		}

		@Override
		protected void onPostExecute(List<Survey> surveys) {
			super.onPostExecute(surveys);
			// A lookup that ends after the view is gone shows nothing.
			if (surveys != null && isAlive) {
				// Surveys with an empty type are skipped. Only the first survey whose type equals
				// SURVEY_TAG opens a dialog, and the break stops after it.
				for (Survey survey : surveys) {
					String type = survey.getType();
					if (!TextUtils.isEmpty(type)) {
						if (type.equals(SURVEY_TAG)) {
							showSurveyDialog(survey.getLink());
							break;
						}
					}
				}
			}
		}
	}

	private class TakeSurveyTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// takeSurvey is read when the task runs, not when it is created.
			TakeOrNotTakeSurvey takeOrNotTakeSurvey = new TakeOrNotTakeSurvey(takeSurvey);
			final long clubApiId = SyncUtils.loadClubApiId(PrefUtils.loadSelectedClub());
			SyncUtils.executeApiCall(API.post().takeSurvey(clubApiId, takeOrNotTakeSurvey));
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			// Adds nothing after the send, so its result is not shown to the user.
			super.onPostExecute(aVoid);
		}
	}
}
