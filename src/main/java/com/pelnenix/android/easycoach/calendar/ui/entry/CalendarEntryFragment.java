/*
 * Shows one calendar entry (workout, event or competition) as a container fragment, and routes
 * navigation-item taps, birthday badges, messaging pickers and attendance dialogs through a
 * CalendarEntryPresenter that subclasses assign to mPresenter. Event-bus events trigger presenter
 * reloads. sendNotificationMessage caches its arguments in fields. When recipientList is still
 * null, a LoadInviteesTask builds that list in the background before posting one email
 * notification. The post runs on a plain thread, and its result is reported either by a toast or
 * by a NotificationsSentEvent. The order is set: recipientList must be filled before
 * sendNotificationMessageToRecipients runs, and that method resets it to null afterwards.
 */
package com.pelnenix.android.easycoach.calendar.ui.entry;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.adapters.MemberBirthdayAdapter;
import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInviteeLink;
import com.pelnenix.android.easycoach.calendar.model.CalendarEntryModel;
import com.pelnenix.android.easycoach.calendar.ui.description.coach.CompetitionCoachDescriptionFragment;
import com.pelnenix.android.easycoach.calendar.ui.description.coach.EventCoachDescriptionFragment;
import com.pelnenix.android.easycoach.calendar.ui.description.workout.GroupWorkoutDescriptionFragment;
import com.pelnenix.android.easycoach.calendar.ui.invitees.CalendarEntryInviteesFragment;
import com.pelnenix.android.easycoach.calendar.ui.messaging.CalendarEntryMessagingFragment;
import com.pelnenix.android.easycoach.calendar.ui.participants.CalendarEntryParticipantPresenter;
import com.pelnenix.android.easycoach.calendar.ui.participants.CalendarEntryParticipantsFragment;
import com.pelnenix.android.easycoach.calendar.ui.participants.CalendarEntryParticipantsView;
import com.pelnenix.android.easycoach.calendar.ui.participants.GroupWorkoutParticipantPresenter;
import com.pelnenix.android.easycoach.calendar.ui.participants.GroupWorkoutParticipantsFragment;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.APIHelper;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.data.NavigationItem;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseContainerFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.messaging.data.BaseMessage;
import com.pelnenix.android.easycoach.messaging.data.MessageSender;
import com.pelnenix.android.easycoach.messaging.data.SendEventNotificationMessage;
import com.pelnenix.android.easycoach.messaging.model.EventNotificationModel;
import com.pelnenix.android.easycoach.messaging.ui.compose.ComposeMessageDialogFragment;
import com.pelnenix.android.easycoach.pickers.CalendarEntryMarkAttendanceDialogFragment;
import com.pelnenix.android.easycoach.pickers.CalendarEntryMessagingRecipientsPicker;
import com.pelnenix.android.easycoach.pickers.MessageTypePickerDialogFragment;
import com.pelnenix.android.easycoach.settings.model.ClubModelImpl;
import com.pelnenix.android.easycoach.tutorial.ui.notpremium.NotPremiumTutorialActivity;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.Toaster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.LocalDate;

/**
 * Subclasses must set mPresenter and supply getEventTypeModel. Both participant presenters are
 * optional, and the code checks them for null before use.
 */
public abstract class CalendarEntryFragment extends EasyCoachBaseContainerFragment implements
        CalendarEntryView,
        CalendarEntryParticipantsView {

    protected static final String ARG_REDIRECT = "redirect";
    /**
     * These four fields cache the arguments of sendNotificationMessage, because LoadInviteesTask
     * reads them later in onPostExecute on the main thread.
     */
    long clubApiId;
    String emailContentText;
    String emailHeaderText;
    EventNotificationModel eventNotificationModel;
    protected CalendarEntryParticipantPresenter calendarEntryParticipantPresenter;
    protected GroupWorkoutParticipantPresenter groupWorkoutParticipantPresenter;
    protected CalendarEntryPresenter mPresenter;
    protected View mNavigationContainer;
    protected WebView mDescriptionView;
    protected WebView mCoachDescriptionView;
    protected LinearLayout mCoachDescriptionNavigationItem;
    protected boolean isDetailChanged = false;
    /**
     * When null, the invitees have not been loaded for the current send, so
     * sendNotificationMessage starts LoadInviteesTask. Otherwise the list is used as is.
     */
    protected List<Long> recipientList = null;
    /**
     * The number of members with birthdays that the presenter reports. Zero hides the birthday
     * action in the toolbar.
     */
    private int mBirthDayChildrenCount;

    protected static void addRedirectToBundle(Bundle args, Class<? extends Fragment> redirectClazz) {
        // The class is stored as a Serializable. onViewCreated reads it back once and then clears
        // it.
        args.putSerializable(ARG_REDIRECT, redirectClazz);
    }

    @Override
    protected View getNavigationContainerView() {
        return mNavigationContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mNavigationContainer = view.findViewById(R.id.containerNavigationContainer);
        mDescriptionView = (WebView) view.findViewById(R.id.calendarEntryDescription);
        mCoachDescriptionView = view.findViewById(R.id.calendarEntryCoachDescription);
        mCoachDescriptionNavigationItem = view.findViewById(R.id.navigationItemCoachDescription);

        // The arguments must not be null here, since getArguments() is dereferenced without a
        // check.
        Class<? extends Fragment> redirectClazz = (Class<? extends Fragment>) getArguments().getSerializable(ARG_REDIRECT);
        if (redirectClazz != null) {
            // The redirect is cleared before navigating. Fragment arguments survive view
            // recreation, so without this every later onViewCreated would redirect again.
            getArguments().putSerializable(ARG_REDIRECT, null);
            redirectNavigation(redirectClazz);
        }

        setCoachNavigationItemClickListener();
    }

    private void setCoachNavigationItemClickListener() {
        // The coach-description item only exists in some layouts, so the listener is attached only
        // when it was found.
        if (mCoachDescriptionNavigationItem != null) {
            mCoachDescriptionNavigationItem.setOnClickListener(v -> {
                if (mPresenter.getCalendarEntry().isWorkout()) {
                    // Workouts get a fresh bundle with only the typeDescription flag. Events and
                    // competitions receive this fragment's own arguments instead.
                    Bundle args = new Bundle();
                    args.putBoolean("typeDescription", true);
                    NavigationItem item = new NavigationItem(GroupWorkoutDescriptionFragment.class, args, getString(R.string.fragment_navigation_coach_description), R.drawable.ic_nav_comment_24);
                    onNavigationItemSelected(item);
                } else if (mPresenter.getCalendarEntry().isEvent()) {
                    NavigationItem item = new NavigationItem(EventCoachDescriptionFragment.class, getArguments(), getString(R.string.fragment_navigation_coach_description), R.drawable.ic_nav_comment_24);
                    onNavigationItemSelected(item);
                } else {
                    NavigationItem item = new NavigationItem(CompetitionCoachDescriptionFragment.class, getArguments(), getString(R.string.fragment_navigation_coach_description), R.drawable.ic_nav_comment_24);
                    onNavigationItemSelected(item);
                }
            });
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The badge menu item is added only when at least one birthday is known.
        // initBirthdayChildren invalidates the menu so this runs again with the new count.
        if (mBirthDayChildrenCount != 0) {
            MenuItem birthdayAction = menu.add(Menu.NONE, R.id.menu_birthday, Menu.NONE, R.string.fragment_calendar_entry_member_birthdays);
            birthdayAction.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

            View actionItemBadge = LayoutInflater.from(getContext()).inflate(R.layout.action_item_badge, null, false);
            TextView actionItemBadgeText = (TextView) actionItemBadge.findViewById(R.id.actionItemBadge);
            ImageView actionItemBadgeIcon = (ImageView) actionItemBadge.findViewById(R.id.actionItemBadgeIcon);
            actionItemBadgeIcon.setImageResource(R.drawable.ic_birthday_cake_dark);
            actionItemBadgeText.setText(String.valueOf(mBirthDayChildrenCount));
            // Using a custom action view means clicks are not delivered through
            // onOptionsItemSelected, so the icon gets its own click listener below.
            birthdayAction.setActionView(actionItemBadge);

            actionItemBadgeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.showBirthdayChildren();
                }
            });

            // In landscape the icon is tinted with the toolbar action colour. In portrait the
            // drawable keeps its own colour.
            if (!isPortraitOrientation())
                actionItemBadgeIcon.setColorFilter(getResources().getColor(R.color.toolbar_action_icons));
        }
    }

    @Override
    public void onNavigationItemSelected(NavigationItem item) {
        // Messaging never opens a child fragment. It starts the presenter's email/SMS flow
        // instead.
        if (item.getClazz() == CalendarEntryMessagingFragment.class) {
            if (mPresenter != null)
                mPresenter.sendEmailOrSms();
        } else if ((!CalendarEntryParticipantsFragment.class.isAssignableFrom(item.getClazz())
                && !CalendarEntryInviteesFragment.class.isAssignableFrom(item.getClazz()))
                || new ClubModelImpl().loadPremiumClub(PrefUtils.loadSelectedClub())) {
            // participants and invitees are only available for premium clubs
            if (item.getClazz() == GroupWorkoutParticipantsFragment.class) {
                // Group workout participants never navigate. If attendance may be set today, the
                // mark-attendance dialog opens; otherwise the error dialog is shown. Both paths do
                // nothing when groupWorkoutParticipantPresenter is null.
                if (mPresenter != null && mPresenter.getCalendarEntry() != null && mPresenter.getCalendarEntry().isSettingAttendanceAllowed(new LocalDate())) {
                    if (groupWorkoutParticipantPresenter != null) {
                        groupWorkoutParticipantPresenter.showMarkAttendanceDialog();
                    }
                } else {
                    if (groupWorkoutParticipantPresenter != null)
                        groupWorkoutParticipantPresenter.showMarkAttendanceErrorDialog();
                }
            } else if (CalendarEntryParticipantsFragment.class.isAssignableFrom(item.getClazz())
                    && mPresenter != null &&
                    mPresenter.getCalendarEntry() != null && mPresenter.getCalendarEntry().isSettingAttendanceAllowed(new LocalDate())) {
                // Other participant fragments open the attendance dialog only when setting
                // attendance is allowed today. When it is not, control falls to the else branch
                // and the participants fragment is shown normally.
                if (calendarEntryParticipantPresenter != null) {
                    calendarEntryParticipantPresenter.showMarkAttendanceDialog();
                }
            } else {
                super.onNavigationItemSelected(item);
            }
        } else if (getContext() != null) {
            // This is reached only for participant or invitee fragments when the selected club is
            // not premium.
            startActivity(NotPremiumTutorialActivity.newInstance(getContext()));
        }
    }

    @Override
    public void initDescription(String description) {
        // Descriptions are rendered only in portrait. The prepended CSS makes images scale down to
        // the view width while keeping their aspect ratio.
        if ((mDescriptionView != null) && isPortraitOrientation() && (description != null))
            mDescriptionView.loadDataWithBaseURL(null, "<style>img{display: inline;height: auto;max-width: 100%;}</style>" + description, "text/html", "UTF-8", null);
    }

    @Override
    public void initCoachDescription(String coachDescription) {
        // This follows the same rule as initDescription: portrait only, null text ignored, and
        // images limited to 100% width.
        if ((mCoachDescriptionView != null) && isPortraitOrientation() && (coachDescription != null))
            mCoachDescriptionView.loadDataWithBaseURL(null, "<style>img{display: inline;height: auto;max-width: 100%;}</style>" + coachDescription, "text/html", "UTF-8", null);
    }

    @Override
    public void showMessageTypePicker() {
        MessageTypePickerDialogFragment messageTypePickerDialogFragment = new MessageTypePickerDialogFragment();
        messageTypePickerDialogFragment.setOnMessageTypeSelectedListener(new MessageTypePickerDialogFragment.OnMessageTypeSelectedListener() {
            @Override
            public void onMessageTypeSelected(BaseMessage.MessageType messageType) {
                if (mPresenter != null) {
                    // The chosen type goes back to the presenter, which decides on the next step,
                    // such as showing the recipients picker.
                    mPresenter.composeMessage(messageType);
                }
            }
        });
        messageTypePickerDialogFragment.show(getFragmentManager());
    }

    @Override
    public void showMessageRecipientsPicker() {
        CalendarEntryMessagingRecipientsPicker calendarEntryMessagingRecipientsPicker = CalendarEntryMessagingRecipientsPicker.newInstance(0, R.string.dialog_picker_calendar_entry_messaging_continue);
        calendarEntryMessagingRecipientsPicker.setOnCalendarEntryMessagingRecipientsSelectedListener(new CalendarEntryMessagingRecipientsPicker.OnCalendarEntryMessagingRecipientsSelectedListener() {
            @Override
            public void onCalendarEntryMessagingRecipientsSelected(List<CalendarEntryInvitee.InviteeStatus> recipientsStatusFilter, boolean skipMembersWithoutEmail) {
                // The chosen invitee statuses and the email-skip flag are passed to the
                // presenter's second composeMessage overload.
                mPresenter.composeMessage(recipientsStatusFilter, skipMembersWithoutEmail);
            }
        });
        calendarEntryMessagingRecipientsPicker.show(getFragmentManager());
    }

    @Override
    public void showComposeMessageDialog(BaseMessage.MessageType messageType, long calendarEntryId, List<Member> members, boolean skipMembersWithoutEmail) {
        ComposeMessageDialogFragment composeMessageDialogFragment = ComposeMessageDialogFragment.newInstance(messageType, calendarEntryId);
        // The members are preselected in the compose dialog. skipMembersWithoutEmail is passed on
        // for the dialog to apply.
        composeMessageDialogFragment.setCheckedMembers(members, messageType, skipMembersWithoutEmail);
        composeMessageDialogFragment.show(getFragmentManager());
    }

    @Override
    public void initBirthdayChildren(int size) {
        // The count is always stored, so a menu built later still shows the badge. The
        // invalidation is only requested while the fragment is alive.
        mBirthDayChildrenCount = size;
        if (isAlive) {
            supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void showBirthdayChildren(List<MemberInfo> items) {
        if (isAlive && getContext() != null) {
            AlertDialog.Builder birthdayDialog = AlertDialogBuilder.newInstance(getContext(), R.string.fragment_calendar_entry_member_birthdays, 0, R.string.close);
            // A null click listener makes the list display-only, so tapping a row just leaves the
            // dialog open.
            birthdayDialog.setAdapter(new MemberBirthdayAdapter(getContext(), items), null);
            birthdayDialog.show();
        }
    }

    @Override
    public void showMarkAttendanceDialog(HashMap<Long, MemberInfo> memberInfosWithAttendanceStatus, List<Member> membersWithoutAttendanceStatus, final CalendarEntryMarkAttendanceDialogFragment.OnCalendarEntryMarkAttendanceListener onCalendarEntryMarkAttendanceListener, String subtitleStr) {
        CalendarEntryMarkAttendanceDialogFragment calendarEntryMarkAttendanceDialogFragment = CalendarEntryMarkAttendanceDialogFragment.newInstance(subtitleStr);
        calendarEntryMarkAttendanceDialogFragment.init(memberInfosWithAttendanceStatus, membersWithoutAttendanceStatus);
        // The listener comes from the participant presenter, so picked attendance goes straight
        // back to it rather than through this fragment.
        calendarEntryMarkAttendanceDialogFragment.setOnCalendarEntryParticipantsPickedListener(onCalendarEntryMarkAttendanceListener);
        calendarEntryMarkAttendanceDialogFragment.show(getFragmentManager());
    }

    @Override
    public void showChangesAutomaticallySavedMessage() {
        Toaster.showShort(getActivity(), R.string.changes_automatically_saved);
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventCalendarEntryHeaderDataChanged event) {
        // These subscriptions work because shouldRegisterForEvents returns true. Header or date
        // changes trigger a full loadData.
        mPresenter.loadData();
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventCalendarBaseObjectDateChanged event) {
        mPresenter.loadData();
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventCalendarEntryDescriptionChanged event) {
        // Description edits reload only the description, not the whole entry.
        mPresenter.reloadDescription();
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventCalendarEntryCoachDescriptionChanged event) {
        mPresenter.reloadCoachDescription();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_child_container_calendar_entry;
    }

    @Override
    public boolean hasToolbarMenu() {
        return true;
    }

    @Override
    public boolean shouldRegisterForEvents() {
        // Returning true registers this fragment for the @Subscribe handlers above.
        return true;
    }

    @Override
    public void enableEdit(boolean enable) {
        // override in child class
    }

    @Override
    public void initParticipants(List<MemberInfo> participants, boolean isParent, boolean allowEditing) {
        // override in child class
    }

    @Override
    public void setCheckingAttendanceAllowed(boolean allowed) {
        // override in child class
    }

    protected void sendNotificationMessage(String emailContentText, String emailHeaderText, long clubApiId, EventNotificationModel eventNotificationModel) {
        this.emailContentText = emailContentText;
        this.clubApiId = clubApiId;
        this.eventNotificationModel = eventNotificationModel;
        this.emailHeaderText = emailHeaderText;
        // With no recipients yet, the send is deferred to LoadInviteesTask, which calls
        // sendNotificationMessageToRecipients itself. If mPresenter is null, nothing is sent.
        if (recipientList == null) {
            if (mPresenter != null)
                Utils.execute(new LoadInviteesTask<>(mPresenter.getCalendarEntry()));
        } else
            sendNotificationMessageToRecipients(emailContentText, clubApiId, eventNotificationModel);
    }

    protected void sendNotificationMessageToRecipients(String emailContentText, long clubApiId, EventNotificationModel eventNotificationModel) {
        MemberDAO dao = new MemberDAO();
        // The sender is the logged-in user's member record, looked up by local id from the stored
        // API id. Its name and profile email fill the MessageSender.
        Member fromMember = dao.loadById(dao.loadId(PrefUtils.getUserApiId()), true);
        MessageSender from = new MessageSender(fromMember.getApiId(), fromMember.getName(), fromMember.getProfile().getEmail());
        // Exactly one EMAIL message is built, carrying the cached header, the content and all ids
        // in recipientList.
        BaseMessage baseMessage = new SendEventNotificationMessage(emailHeaderText, emailContentText, null, BaseMessage.MessageType.EMAIL, from, recipientList, eventNotificationModel);
        List<BaseMessage> baseMessages = new ArrayList<>();
        baseMessages.add(baseMessage);
        new Thread(() -> {
            // The API call blocks, so it runs off the main thread.
            APIHelper result = (APIHelper) SyncUtils.executeApiCall(API.post().sendEventNotificationMessages(clubApiId, baseMessages), false);
            // With an activity and a result, the outcome is toasted on the UI thread: success, the
            // server's error text, or a generic failure.
            if (getActivity() != null && result != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result.status.equals("success")) {
                            if (getContext() != null)
                                Toast.makeText(getContext(), "Notifications sent", Toast.LENGTH_SHORT).show();
                        } else if (!TextUtils.isEmpty(result.error)) {
                            if (getContext() != null)
                                Toast.makeText(getContext(), result.error, Toast.LENGTH_SHORT).show();
                        } else {
                            if (getContext() != null)
                                Toast.makeText(getContext(), "Notification sending failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                // Without an activity, or when the result is null, the outcome goes out as a
                // NotificationsSentEvent instead. A null result counts as "error".
                if (result != null && "success".equals(result.status))
                    EventBus.getDefault().post(new BusEvents.NotificationsSentEvent("success"));
                else
                    EventBus.getDefault().post(new BusEvents.NotificationsSentEvent("error"));
            }
        }).start();
        // Resetting the field right after starting the thread makes the next
        // sendNotificationMessage load invitees again.
        recipientList = null;
    }

    @SuppressLint("UseSparseArrays")
    private Map<Long, MemberInfo> prepareDefaultInvitees(final List<Member> defaultInvitees) {
        // initialize invitee status
        if (!Utils.isEmpty(defaultInvitees)) {
            // A LinkedHashMap keeps the input order. Keys are member API ids, and each value
            // starts with status AUTO.
            final Map<Long, MemberInfo> result = new LinkedHashMap<>(defaultInvitees.size());

            for (Member member : defaultInvitees) {
                final MemberInfo existingItem = result.get(member.getApiId());
                // Duplicate API ids keep the first entry. For example, members with ids 7, 9, 7
                // give the map {7, 9}.
                if (existingItem == null) {
                    final MemberInfo val = new MemberInfo(member, CalendarEntryInvitee.InviteeStatus.AUTO, null);
                    result.put(member.getApiId(), val);
                } else {
                    // member already added, skip
                    continue;
                }
            }

            return result;
        } else {
            // When Utils.isEmpty reports no default invitees, an empty map is returned, so callers
            // never get null.
            return new LinkedHashMap<>();
        }
    }

    private void populateMemberInfosWithHasEmails(Map<Long, MemberInfo> memberInfos) {
        // This adds every map key (a member API id) to recipientList unless it is already there,
        // creating the list on demand. An empty map leaves recipientList unchanged, possibly null.
        if (!memberInfos.isEmpty()) {
            if (recipientList == null)
                recipientList = new ArrayList<>();

            for (Map.Entry<Long, MemberInfo> memberEntry : memberInfos.entrySet()) {
                if (!recipientList.contains(memberEntry.getKey()))
                    recipientList.add(memberEntry.getKey());
            }
        }
    }

    // ---- invitee load task ---

    @SuppressLint("StaticFieldLeak")
    private class LoadInviteesTask<T extends CalendarEntry> extends AsyncTask<Void, CalendarEntry, Map<Long, MemberInfo>> {

        private T calendarEntry;

        /**
         * Explicit invitee ids found in the background; applied to recipientList on the main thread.
         */
        private List<Long> loadedRecipients;

        /**
         * The task is an inner class, so it reads and writes the enclosing fragment's fields and
         * calls its methods.
         */
        private LoadInviteesTask(T calendarEntry) {
            this.calendarEntry = calendarEntry;
        }

        @Override
        protected Map<Long, MemberInfo> doInBackground(Void... voids) {
            // An unsaved entry (id 0) has no invitees. The empty map and null loadedRecipients
            // leave recipientList null, so onPostExecute sends nothing.
            if (calendarEntry.getId() == 0)
                return new LinkedHashMap<>();

            List<Member> defaultInvitees = getEventTypeModel().loadDefaultInvitees(calendarEntry);
            Map<Long, MemberInfo> defaultMembers = prepareDefaultInvitees(defaultInvitees);

            // Explicit invitees are loaded by entry id. Only their member API ids reach
            // loadedRecipients.
            List<CalendarEntryInviteeLink> invitees = getEventTypeModel().loadInvitees(calendarEntry.getId(), true);

            List<CalendarEntryInvitee> calendarEntryInvitees = new ArrayList<>(invitees.size());
            List<Long> listOfRecipients = new ArrayList<>();
            for (CalendarEntryInviteeLink invitee : invitees) {
                calendarEntryInvitees.add(new CalendarEntryInvitee(invitee));
                listOfRecipients.add(invitee.getMember().getApiId());
            }
            loadedRecipients = listOfRecipients;
            return defaultMembers;
        }

        @Override
        protected void onPostExecute(Map<Long, MemberInfo> memberInfos) {
            super.onPostExecute(memberInfos);
            // Explicit invitees replace any existing list, and default invitees are then merged in
            // without duplicates. For example, explicit [5, 7] and defaults {7, 9} give [5, 7, 9].
            if (loadedRecipients != null && loadedRecipients.size() > 0) {
                recipientList = new ArrayList<>();
                recipientList.addAll(loadedRecipients);
            }
            populateMemberInfosWithHasEmails(memberInfos);
            // A send happens only if either source produced recipients.
            if (recipientList != null)
                sendNotificationMessageToRecipients(emailContentText, clubApiId, eventNotificationModel);
        }
    }

    /**
     * This is called from LoadInviteesTask.doInBackground, so the model's loaders run on a
     * background thread.
     */
    public abstract <T extends CalendarEntryModel> T getEventTypeModel();

    /**
     * This class only initialises this flag to false. Callers change it through setDetailChanged.
     */
    public boolean isDetailChanged() {
        return isDetailChanged;
    }

    public void setDetailChanged(boolean detailChanged) {
        isDetailChanged = detailChanged;
    }
}
