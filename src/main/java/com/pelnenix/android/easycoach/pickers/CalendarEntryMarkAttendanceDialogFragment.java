/*
 * Lets a coach mark attendance for a calendar entry's participants, change who takes part, and
 * hand the result to a listener on save. The caller must call init with a map of member id to
 * MemberInfo and the list of added members before the view is created. Otherwise the list stays
 * empty until a BusEventMarkAttendanceUpdated arrives over EventBus, which is registered only
 * between onStart and onStop. Row icon clicks, the mark-all toggle and the participant picker all
 * change the same MemberInfo objects in mParticipants, which the adapter shows. After each change
 * the adapter is refreshed and initMarkAll recomputes the header. Save passes the map and the api
 * ids of removed members to the listener, while cancel only dismisses.
 */
package com.pelnenix.android.easycoach.pickers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.adapters.CalendarParticipantAdapter;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.model.MemberModelImpl;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.fragments.LegendDialogFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.ReasonState;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.member.AbsAttendanceMemberView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CalendarEntryMarkAttendanceDialogFragment extends EasyCoachBaseDialogFragment {

    /**
     * Argument key read in onCreate, where the value is only logged.
     */
    public static final String ARG_MEMBER_ID = "member_id";
    public static final String ARG_STAFF = "staff_member";

    /**
     * Key under which newInstance stores the entry kind; logAnalyticsEvent maps "trainings",
     * "competitions" or "events" to an analytics event.
     */
    private static final String ARG_CALENDAR_KIND = "calendar_entry_kind";

    protected ListView mParticipantsList;
    protected View mAddParticipantsButton;
    protected CheckedTextView mMarkAllView;
    protected TextView mAllAttendanceView;
    protected View loadingView;

    protected View legendView;

    protected Button mSaveButton;
    protected Button mCancelButton;

    private CalendarParticipantAdapter mAdapter;

    /**
     * Participants keyed by member id; init stores the caller's map reference and save hands the
     * same object back, so every edit made here is visible to the caller.
     */
    private Map<Long, MemberInfo> mParticipants;
    /**
     * Members from the previous pick; compared against each new pick so that members the user
     * deselected can be dropped.
     */
    private List<Member> mAdditionalParticipants;
    /**
     * Api ids of members removed through the picker, reported on save; it is created at the end of
     * onViewCreated, so the picker listener relies on the view existing.
     */
    private List<Long> deletedMembers;
    private String mCalendarEntryKind;

    private OnCalendarEntryMarkAttendanceListener mListener;

    /**
     * Stores only the entry kind; participants still have to come through init or the bus event.
     */
    public static CalendarEntryMarkAttendanceDialogFragment newInstance(String calendarEntryKind) {
        CalendarEntryMarkAttendanceDialogFragment fragment = new CalendarEntryMarkAttendanceDialogFragment();

        Bundle args = new Bundle();
        args.putString(ARG_CALENDAR_KIND, calendarEntryKind);
        fragment.setArguments(args);

        return fragment;
    }

    public CalendarEntryMarkAttendanceDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getLong returns 0 when the key is absent.
        final long memberId = getArguments().getLong(ARG_MEMBER_ID);

        Log.d(TAG, "onCreate: " + memberId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mParticipantsList = view.findViewById(R.id.calendarEntryMarkAttendanceList);
        mAddParticipantsButton = view.findViewById(R.id.calendarEntryMarkAttendanceAddParticipants);
        mMarkAllView = view.findViewById(R.id.pickerDialogTitle);
        mAllAttendanceView = view.findViewById(R.id.pickerDialogTextView);
        loadingView = view.findViewById(R.id.loadingView);
        legendView = view.findViewById(R.id.legendTitle);

        mSaveButton = view.findViewById(R.id.saveButton);
        mCancelButton = view.findViewById(R.id.cancelButton);

        mSaveButton.setOnClickListener(v -> handleSaveClick());
        mCancelButton.setOnClickListener(v -> handleCancelClick());
        mAddParticipantsButton.setOnClickListener(v -> handleAddParticipantsClick());
        legendView.setOnClickListener(v-> handleLegendDialog());

        mMarkAllView.setOnClickListener(v -> handleMarkAllClick());

        // With a null map, getSortedMemberInfos yields an empty list, so the adapter is built
        // anyway but is attached below only when data is present.
        mAdapter = new CalendarParticipantAdapter(getContext(), getSortedMemberInfos(mParticipants), true, true, getChildFragmentManager(), mAttendanceLister);
        mCalendarEntryKind = getArguments().getString(ARG_CALENDAR_KIND);

        // Without data the list, footer and header are left alone; onEventMainThread attaches a
        // new adapter once data arrives.
        if (mParticipants != null) {
            initViews();
            mParticipantsList.setAdapter(mAdapter);
            initMarkAll();

            // An entry with no participants opens the picker at once so the user can add some.
            if (mParticipants.isEmpty()) {
                showAdditionalParticipantsPicker();
            }
        }

        deletedMembers = new ArrayList<>();

    }

    @Override
    public void onStart() {
        Log.d(TAG, "Register ");
        // Registering in onStart and unregistering in onStop means bus updates posted while the
        // dialog is stopped are not delivered.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "Unregister");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.ATTENDANCE_PICKER.toEvent();
    }

    /**
     * Counts participants whose attendance flag is set. The header is checked only when every
     * participant counts, and it gets the filled icon when at least one does. Example: 3 of 5
     * present gives an unchecked header, the filled icon and the text with 3. An empty map gives 0
     * equal to size 0, so the header is checked but shows the unchecked icon.
     */
    private void initMarkAll() {
        int count = 0;
        for (MemberInfo i : mParticipants.values()) {
            if (i.isAttendance()) {
                count++;
            }
        }

        boolean hasAll = count == mParticipants.size();
        mMarkAllView.setChecked(hasAll);

        if (count != 0) {
            mMarkAllView.setCheckMarkDrawable(R.drawable.ic_present_checked_20x20);
        } else {
            mMarkAllView.setCheckMarkDrawable(R.drawable.ic_present_unchecked_20x20);
        }

        mAllAttendanceView.setText(getString(R.string.fragment_calendar_entry_mark_attendance_mark_attenders, count));
        mMarkAllView.setText(getString(R.string.fragment_calendar_entry_mark_attendance_mark_all));
    }

    /**
     * In portrait the layout's add button is hidden and replaced by one in a list footer that
     * scrolls with the rows, and the field is repointed at it. This runs before setAdapter because
     * older platform ListViews accept footers only before the adapter is set.
     */
    private void initViews() {
        if (isPortraitOrientation()) {
            ViewUtils.setVisibility(mAddParticipantsButton, false);

            final View footerView = LayoutInflater.from(getContext())
                    .inflate(R.layout.mark_attendance_list_footer, mParticipantsList, false);

            mAddParticipantsButton = footerView.findViewById(R.id.calendarEntryMarkAttendanceAddParticipants);
            mAddParticipantsButton.setOnClickListener(v -> handleAddParticipantsClick());

            // Passing false for isSelectable stops the footer row itself from being selected, so
            // only its button reacts.
            mParticipantsList.addFooterView(footerView, null, false);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_calendar_entry_mark_attendance;
    }

    /**
     * Stores both references without copying; it must run before onViewCreated for the list to be
     * shown there.
     */
    public void init(Map<Long, MemberInfo> participants, List<Member> additionalParticipants) {
        mParticipants = participants;
        mAdditionalParticipants = additionalParticipants;
    }

    /**
     * The listener receives the live map, including states changed in this dialog, plus the
     * removed api ids; the dialog is dismissed even when no listener is set.
     */
    void handleSaveClick() {
        if (mListener != null) {
            mListener.onCalendarEntryAttendanceMarked(mParticipants, deletedMembers);
        }
        if (getDialog() != null) {
            getDialog().dismiss();
        }

    }

    void handleLegendDialog() {
        LegendDialogFragment legendDialog = new LegendDialogFragment();
        legendDialog.show(getChildFragmentManager());
    }

    void handleCancelClick()  {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    void handleAddParticipantsClick() {
        showAdditionalParticipantsPicker();
    }

    /**
     * Toggles every participant based on the header state before the click. Marking all sets each
     * flag and changes the state to attended unless it is already attended or attended late, so
     * sick or excused states become attended. Unmarking all resets every state to unmarked. The
     * shown count is then either the full size or 0, without recounting.
     */
    void handleMarkAllClick() {
        boolean wasAllMarked = mMarkAllView.isChecked();

        // With no data the header state is left as it is.
        if (mParticipants == null) {
            return;
        }

        for (MemberInfo participant : mParticipants.values()) {
            participant.setAttendance(!wasAllMarked);

            if (!wasAllMarked) {
                if (!ReasonState.attendedState.equals(participant.getAttendanceState()) && !ReasonState.attended_LateState.equals(participant.getAttendanceState())){
                    participant.setAttendanceState(ReasonState.attendedState);
                }
            } else {
                participant.setAttendanceState(ReasonState.unmarkedState);
            }
        }



        int count = 0;
        if (wasAllMarked) {
            count = 0;
        } else {
            count = mParticipants.size();
        }

        mAllAttendanceView.setText(getString(R.string.fragment_calendar_entry_mark_attendance_mark_attenders,
                count));
        mAdapter.notifyDataSetChanged();

        // The icon is chosen from the pre-click state, which still holds because setChecked comes
        // after; an unchecked header before the click gets the filled icon.
        if (!mMarkAllView.isChecked()) {
            mMarkAllView.setCheckMarkDrawable(R.drawable.ic_present_checked_20x20);
        } else {
            mMarkAllView.setCheckMarkDrawable(R.drawable.ic_present_unchecked_20x20);
        }

        mMarkAllView.setChecked(!wasAllMarked);

    }

    /**
     * Passes the current participants' Member objects to the picker as the preselected set; the
     * result comes back through mParticipantsPickedListener.
     */
    private void showAdditionalParticipantsPicker() {
        if (mParticipants == null) {
            return;
        }

        List<Member> l = new ArrayList<>();

        for (MemberInfo a : mParticipants.values()) {
            l.add(a.getMember());
        }

        final CalendarEntryParticipantsPickerDialogFragment participantsPicker = new CalendarEntryParticipantsPickerDialogFragment();
        participantsPicker.init(l);
        participantsPicker.setOnCalendarEntryParticipantsPickedListener(mParticipantsPickedListener);

        participantsPicker.show(getParentFragmentManager(), "participants_picker");
    }

    private final CalendarEntryParticipantsPickerDialogFragment.OnCalendarEntryParticipantsPickedListener
            mParticipantsPickedListener = new CalendarEntryParticipantsPickerDialogFragment.OnCalendarEntryParticipantsPickedListener() {

        // Reconciles the map with the new pick in three passes. Previously added members missing
        // from the pick are removed without being recorded. Newly picked members get a MemberInfo
        // marked present and attended, with DEFAULT invitee status and an empty comment. Any other
        // member outside the pick is removed and its api id is recorded. Example: map {A,B},
        // previous extras [B], pick [C]: B is dropped, C is added, and A is removed and recorded.
        // Matching uses List.contains, so Member equality decides.
        @Override
        public void onCalendarEntryParticipantsPicked(List<Member> additionalParticipants) {

            for (Member i : mAdditionalParticipants) {
                if (!additionalParticipants.contains(i)) {
                    mParticipants.remove(i.getId());
                }
            }

            Map<Long, Member> l = new HashMap<>();

            for (Member i : additionalParticipants){
                if (mParticipants.get(i.getId()) == null) {
                    mParticipants.put(i.getId(), new MemberInfo(i, true, false, ReasonState.attendedState,
                            CalendarEntryInvitee.InviteeStatus.DEFAULT, ""));
                }
            }

            // Removals are collected in l first because removing from mParticipants while
            // iterating its entry set would break the iteration.
            for (Map.Entry<Long, MemberInfo> k : mParticipants.entrySet()) {
                if (!additionalParticipants.contains(k.getValue().getMember())) {
                    Member m = k.getValue().getMember();
                    l.put(k.getKey(), m);
                }
            }

            if (!l.isEmpty()) {
                for (Map.Entry<Long, Member> k : l.entrySet()) {
                    mParticipants.remove(k.getKey());
                    deletedMembers.add(k.getValue().getApiId());
                }
            }

            mAdditionalParticipants = additionalParticipants;
            final ArrayList<MemberInfo> sortedParticipants = getSortedMemberInfos(mParticipants);

            // Refills the existing adapter in sorted order, so the list keeps the same adapter
            // instance.
            mAdapter.clear();
            mAdapter.addAll(sortedParticipants);
            initMarkAll();

            // Logs the size of the whole picked list.
            logAnalyticsEvent(additionalParticipants.size());
        }
    };

    /**
     * A null or unrecognised kind logs nothing.
     */
    private void logAnalyticsEvent(int addedParticipantsCount) {
        if (mCalendarEntryKind != null) {
            LogEvent.EventL statistic = null;

            if ("trainings".equals(mCalendarEntryKind)) {
                statistic = LogEvent.EventL.WORKOUT_ADDITIONAL_PARTICIPANTS;
            } else if ("competitions".equals(mCalendarEntryKind)) {
                statistic = LogEvent.EventL.COMPETITION_ADDITIONAL_PARTICIPANTS;
            } else if ("events".equals(mCalendarEntryKind)) {
                statistic = LogEvent.EventL.EVENT_ADDITIONAL_PARTICIPANTS;
            }

            if (statistic != null) {
                LogUtils.onEvent(new LogEvent(statistic).param("added_participants", addedParticipantsCount));
            }
        }
    }

    /**
     * Copies the values into a new list sorted by MemberInfo's natural ordering; a null map gives
     * an empty list.
     */
    private ArrayList<MemberInfo> getSortedMemberInfos(Map<Long, MemberInfo> p) {
        if(p == null) {
            return new ArrayList<MemberInfo>();
        }

        final ArrayList<MemberInfo> a = new ArrayList<>(p.values());
        Collections.sort(a);

        return a;
    }

    /**
     * Sets the listener that is called on save.
     */
    public void setOnCalendarEntryParticipantsPickedListener(OnCalendarEntryMarkAttendanceListener l) {
        mListener = l;
    }

    /**
     * Replaces the stored data; when onViewCreated has already built an adapter, a new one is
     * attached, the header is recomputed and the loading view is hidden.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(BusEvents.BusEventMarkAttendanceUpdated event) {
        init(event.participants, event.additionalParticipants);

        if (mAdapter != null) {


            mAdapter = new CalendarParticipantAdapter(getContext(), getSortedMemberInfos(mParticipants)
                    , true, true, getChildFragmentManager(), mAttendanceLister);

            mParticipantsList.setAdapter(mAdapter);
            initMarkAll();
            ViewUtils.setVisibility(View.GONE, loadingView);
        }
    }

    /**
     * Receives the participants map and the removed api ids when the user saves.
     */
    public interface OnCalendarEntryMarkAttendanceListener{
        void onCalendarEntryAttendanceMarked(Map<Long, MemberInfo> participants, List<Long> deployedMembers);
    }

    /**
     * Row callbacks look up the row's MemberInfo by list position. Each state icon toggles:
     * clicking the icon of the current state resets it to unmarked, otherwise it sets that state.
     * The adapter and header are then refreshed.
     */
    private AbsAttendanceMemberView.AttendanceListener mAttendanceLister = new AbsAttendanceMemberView.AttendanceListener() {
        @Override
        public void onPresentIconClick(int position) {
            Log.d(TAG, "onPresentIconClick: clicked");
            MemberInfo memberInfo = (MemberInfo) mParticipantsList.getItemAtPosition(position) ;
            if (ReasonState.attendedState.equals(memberInfo.getAttendanceState())) {
                memberInfo.setAttendanceState(ReasonState.unmarkedState);
            } else {
                memberInfo.setAttendanceState(ReasonState.attendedState);
            }
            // Only the present icon flips the flag that initMarkAll counts; late, sick and excused
            // clicks change the state but leave the count as it is.
            memberInfo.setAttendance(!memberInfo.isAttendance());
            mAdapter.notifyDataSetChanged();
            initMarkAll();
        }

        @Override
        public void onLateIconClick(int position) {
            Log.d(TAG, "onLateIconClick: clicked");
            MemberInfo memberInfo = (MemberInfo) mParticipantsList.getItemAtPosition(position);
            if (ReasonState.attended_LateState.equals(memberInfo.getAttendanceState())) {
                memberInfo.setAttendanceState(ReasonState.unmarkedState);
            } else {
                memberInfo.setAttendanceState(ReasonState.attended_LateState);
            }
            mAdapter.notifyDataSetChanged();
            initMarkAll();
        }

        @Override
        public void onSickIconClick(int position) {
            Log.d(TAG, "onSickIconClick: clicked");
            MemberInfo memberInfo = (MemberInfo) mParticipantsList.getItemAtPosition(position);
            if (ReasonState.missed_SickState.equals(memberInfo.getAttendanceState())) {
                memberInfo.setAttendanceState(ReasonState.unmarkedState);
            } else {
                memberInfo.setAttendanceState(ReasonState.missed_SickState);
            }
            mAdapter.notifyDataSetChanged();
            initMarkAll();
        }

        @Override
        public void onExcusedIconClick(int position) {
            Log.d(TAG, "onExcusedIconClick: clicked");
            MemberInfo memberInfo = (MemberInfo) mParticipantsList.getItemAtPosition(position);
            if (ReasonState.missed_explainedState.equals(memberInfo.getAttendanceState())) {
                memberInfo.setAttendanceState(ReasonState.unmarkedState);
            } else {
                memberInfo.setAttendanceState(ReasonState.missed_explainedState);
            }
            mAdapter.notifyDataSetChanged();
            initMarkAll();
        }

        @Override
        public void onUnExcusedIconClick(int position) {
            Log.d(TAG, "onUnExcusedIconClick: clicked");
            MemberInfo memberInfo = (MemberInfo) mParticipantsList.getItemAtPosition(position);
            if (ReasonState.missed_unexplainedState.equals(memberInfo.getAttendanceState())) {
                memberInfo.setAttendanceState(ReasonState.unmarkedState);
            } else {
                memberInfo.setAttendanceState(ReasonState.missed_unexplainedState);
            }
            mAdapter.notifyDataSetChanged();
            initMarkAll();
        }

        @Override
        public void onCommentClick(int position, String comment) {
            // A comment does not affect the count, so initMarkAll is not called.
            MemberInfo memberInfo = (MemberInfo) mParticipantsList.getItemAtPosition(position);
            memberInfo.setmAttendanceComment(comment);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onIconNameClicked(int position) {
            // Posts the member with a new MemberModelImpl on the bus and closes this dialog
            // without calling the save listener.
            MemberInfo memberInfo = (MemberInfo) mParticipantsList.getItemAtPosition(position);
            BusEvents.BusEventMemberAttendanceSummary event =new BusEvents.BusEventMemberAttendanceSummary();
            event.member = memberInfo.getMember();
            event.model = new MemberModelImpl();
            bus().post(event);
            Log.d(TAG, "onIconNameClicked: >>>>>>>>>");
            dismiss();
        }
    };

}
