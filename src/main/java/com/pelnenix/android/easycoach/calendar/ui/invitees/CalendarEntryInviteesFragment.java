/*
 * Shows a calendar entry's invitees as a list, with a status filter spinner, going and declined
 * count labels, and a footer of invite buttons, and passes every user action to a presenter that
 * subclasses build in createPresenter. The presenter is created in onCreate and asked to loadData
 * only after onViewCreated has bound the views. It then drives the screen through the view
 * callbacks, such as enableEdit, initInvitees and initFilterCounts. Two flags, edit enabled and
 * changing invitees allowed, together decide the options menu, the footer buttons and the empty
 * view, so each setter rebuilds the menu. Several callbacks touch views only while isAlive is set.
 */
package com.pelnenix.android.easycoach.calendar.ui.invitees;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.adapters.CalendarInviteeAdapter;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.fragments.EasyCoachEventBusFragment;
import com.pelnenix.android.easycoach.fragments.SelectCalendarEntryInviteesFragment;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.pickers.CalendarEntryMessagingRecipientsPicker;
import com.pelnenix.android.easycoach.tutorial.ui.availabilitylink.AvailabilityLinkTutorialActivity;
import com.pelnenix.android.easycoach.utils.MenuColorizer;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.member.MemberInviteeView;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public abstract class CalendarEntryInviteesFragment extends EasyCoachEventBusFragment implements
        CalendarEntryInviteesView, MemberInviteeView.OnCalendarEntryInviteeClickListener {

    /**
     * Spinner row indices. The label list, the onItemSelected switch and showSelectedStatusFilter
     * all rely on these three positions matching each other.
     */
    private static final int POSITION_STATUS_ALL = 0;
    private static final int POSITION_STATUS_GOING = 1;
    private static final int POSITION_STATUS_DECLINED = 2;

    protected ListView mInviteesList;
    protected Spinner mStatusFilter;
    protected TextView mGoingCountView;
    protected TextView mDeclinedCountView;
    protected View mProgressBar;

    /**
     * Created once in onCreate and used by every click, menu and event handler below.
     */
    private CalendarEntryInviteePresenter mPresenter;

    //adapter items change when filter changes
    private CalendarInviteeAdapter mAdapter;
    private View mInviteMoreButton;
    private View mSendEmailInvitesButton;

    /**
     * Set by enableEdit. Read by the options menu and initEmptyView together with
     * mChangingInviteesAllowed.
     */
    private boolean mIsEditEnabled;
    private boolean mChangingInviteesAllowed;

    /**
     * Backing list of the spinner's labels. initFilterCounts writes into it in place and then
     * notifies the spinner's adapter.
     */
    private List<String> mStatusAdapterContent;

    @Override
    public int getContentView() {
        return R.layout.fragment_calendar_entry_invitees;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mPresenter = createPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        mPresenter.loadData();
    }

    /**
     * Binds the views, wires the footer buttons to the presenter, and fills the spinner with three
     * empty rows whose labels arrive later through initFilterCounts.
     */
    private void initViews(View view) {
        mInviteesList = view.findViewById(R.id.calendarEntryInviteesList);
        mStatusFilter = view.findViewById(R.id.calendarEntryInviteeStatusFilter);
        mGoingCountView = view.findViewById(R.id.calendarEntryInviteeStatusGoing);
        mDeclinedCountView = view
                .findViewById(R.id.calendarEntryInviteeStatusDeclined);
        mProgressBar = view.findViewById(R.id.calendarEntryInviteesProgressBar);

        // Inflated against the list without attaching it, so it gets list layout params. It is
        // added once as a non-selectable footer before initInvitees sets the adapter, because
        // ListView on older platform versions accepts footers only before setAdapter.
        final View footer = LayoutInflater.from(getContext()).inflate(
                R.layout.calendar_entry_invitees_footer, mInviteesList, false);
        mInviteMoreButton = footer.findViewById(R.id.calendarEntryInviteeEditInvitees);
        mInviteMoreButton.setOnClickListener(v -> mPresenter.inviteMembers());
        mSendEmailInvitesButton = footer.findViewById(R.id.calendarEntryInviteeSendEmailInvites);
        mSendEmailInvitesButton.setOnClickListener(v ->
                mPresenter.sendEmailInvitations());
        mInviteesList.addFooterView(footer, null, false);

        // Three blank labels, one per POSITION_STATUS_* index, so that set() in initFilterCounts
        // has a slot for each row.
        mStatusAdapterContent = new ArrayList<>(Arrays.asList("", "", ""));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.simple_spinner_item,
                mStatusAdapterContent);
        adapter.setDropDownViewResource(R.layout.simple_list_item);
        mStatusFilter.setAdapter(adapter);
        // Maps the chosen row to the matching presenter filter call. Spinner also reports
        // selections made through setSelection here, so showSelectedStatusFilter can lead back
        // into these calls.
        mStatusFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                switch (position) {
                    case POSITION_STATUS_ALL:
                        mPresenter.filterAll();
                        break;
                    case POSITION_STATUS_GOING:
                        mPresenter.filterGoing();
                        break;
                    case POSITION_STATUS_DECLINED:
                        mPresenter.filterDeclined();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {
                // nothing
            }
        });
    }

    /**
     * Picks one of three empty views. Read-only mode gets the generic list empty view. Editable
     * mode with changes allowed gets one with the add-members icon. Editable mode without changes
     * allowed gets a view titled with the not-allowed message. It reads mIsEditEnabled, so
     * enableEdit must already have run.
     */
    private void initEmptyView() {
        if (!mIsEditEnabled) {
            mInviteesList.setEmptyView(EmptyViewFactory.buildForList(this, mInviteesList));
        } else {
            if (mChangingInviteesAllowed) {
                mInviteesList.setEmptyView(EmptyViewFactory.build(this, getView(), null,
                        R.drawable.ic_add_members_dark));
            } else {
                EmptyViewFactory.BaseEmptyView view = new EmptyViewFactory
                        .BaseEmptyView(getActivity(), mInviteesList)
                        .init(R.string.empty_view_calendar_entry_invitees_not_allowed_title);
                mInviteesList.setEmptyView(view);
            }
        }
    }

    @Override
    public boolean hasToolbarMenu() {
        return true;
    }

    /**
     * The send-invites and edit-invitees actions appear only when both flags are true. enableEdit
     * and setChangingInviteesAllowed call supportInvalidateOptionsMenu so that this method runs
     * again with the new flags. In landscape the icons are tinted with the toolbar action colour.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (mIsEditEnabled && mChangingInviteesAllowed) {
            menu.add(Menu.NONE, R.id.menu_invitee_send_invites, 0, R.string.menu_invite_all)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    .setIcon(R.drawable.ic_send_dark);
            final MenuItem editInviteesMenuItem = menu.add(Menu.NONE,
                    R.id.menu_invite_members, 0,
                    R.string.menu_edit_invitees).setIcon(
                    R.drawable.ic_add_members_dark);
            editInviteesMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        if (!isPortraitOrientation()) {
            MenuColorizer.colorMenu(getActivity(), menu, ContextCompat.getColor(getContext(),
                    R.color.toolbar_action_icons));
        }
    }

    /**
     * The menu items lead to the same presenter calls as the footer buttons. Any other id is
     * handled by the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_invite_members:
                mPresenter.inviteMembers();
                return true;
            case R.id.menu_invitee_send_invites:
                mPresenter.sendEmailInvitations();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Init or update adapter items.
     */
    @Override
    public void initInvitees(List<MemberInfo> invitees, CalendarEntryInvitee.InviteeStatus filter,
                             boolean changingStatusAllowed) {
        // The first call creates mAdapter. Later calls keep the same adapter and replace its
        // items. Before the replacement, the list's saved state is taken, and it is restored at
        // the end so the scroll position survives the reset.
        if (isAlive) {
            // keep list scroll state when all adapter items are reset
            Parcelable parcelable = null;
            // The list's adapter is null only before the first call. mAdapter is kept as a
            // separate field because, once a footer exists, getAdapter returns a
            // HeaderViewListAdapter wrapper and not the CalendarInviteeAdapter itself.
            if (mInviteesList.getAdapter() == null) {
                // first adapter initialization
                mAdapter = new CalendarInviteeAdapter(getActivity(), invitees,
                        changingStatusAllowed, this);
                mInviteesList.setAdapter(mAdapter);
            } else {
                parcelable = mInviteesList.onSaveInstanceState();
                // just update adapter items
                mAdapter.clear();
                mAdapter.addAll(invitees);
            }
            // Any filter other than ALL, for example GOING, marks the adapter as filtered.
            mAdapter.setIsFiltered(filter != CalendarEntryInvitee.InviteeStatus.ALL);
            showSelectedStatusFilter(filter);
            // Runs after mAdapter exists, so the adapter, the footer buttons and the empty view
            // all receive the current permission.
            setChangingInviteesAllowed(changingStatusAllowed);

            // The saved state is null on the first initialisation, so a restore happens only when
            // the items were reset.
            if (parcelable != null) {
                mInviteesList.onRestoreInstanceState(parcelable);
            }
        }
    }

    @Override
    public void updateAdapter() {
        // Redraws the rows without changing the items. It assumes initInvitees has already created
        // mAdapter.
        if (isAlive) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Must be called before {@link #initInvitees(List, CalendarEntryInvitee.InviteeStatus,
     * boolean)}.
     */
    @Override
    public void enableEdit(boolean enabled) {
        // Has no isAlive guard. It stores the flag for initEmptyView and the menu, and shows the
        // status spinner only when editing is enabled.
        mIsEditEnabled = enabled;
        supportInvalidateOptionsMenu();
        ViewUtils.setVisibility(enabled, mStatusFilter);
    }

    @Override
    public void initFilterCounts(int inviteesCount, int acceptedCount,
                                 int goingCount, int declinedCount) {
        // Rewrites the three spinner labels in place. For example, with 10 invitees, 6 going and 2
        // declined, the resources are formatted with (10), (6, 10) and (2, 10), and the two count
        // views show "6" and "2".
        if (isAlive) {
            mStatusAdapterContent.set(POSITION_STATUS_ALL,
                    Res.string(R.string.fragment_calendar_entry_invitees_all_count, inviteesCount));
            mStatusAdapterContent.set(POSITION_STATUS_GOING, Res.string(
                    R.string.fragment_calendar_entry_invitees_going_count,
                    goingCount, inviteesCount));
            mStatusAdapterContent.set(POSITION_STATUS_DECLINED, Res.string(
                    R.string.fragment_calendar_entry_invitees_declined_count,
                    declinedCount, inviteesCount));

            //hack force update spinner list text
            ((ArrayAdapter) mStatusFilter.getAdapter()).notifyDataSetChanged();

            //display without hack
            mGoingCountView.setText(String.valueOf(goingCount));
            // The count views take plain numbers and need no adapter refresh.
            mDeclinedCountView.setText(String.valueOf(declinedCount));
        }
    }

    @Override
    public void showAvailabilityTutorial(long userId) {
        startActivity(AvailabilityLinkTutorialActivity.newInstance(getContext(), userId));
    }

    @Override
    public void showChangesAutomaticallySavedMessage() {
        Toaster.showShort(getActivity(), R.string.changes_automatically_saved);
    }

    @Override
    public void showEmailMissingOrInvalidMessage(String inviteeName) {
        Toaster.showLong(getActivity(), getString(
                R.string.fragment_calendar_entry_invitees_email_missing, inviteeName));
    }

    @Override
    public void showInviteeStatusChangingDisabled() {
        Toaster.showLong(getActivity(), R.string.fragment_calendar_entry_invitees_status_changing_disabled);
    }

    @Override
    public void showInviteeInviteDisabled() {
        Toaster.showLong(getActivity(), R.string.fragment_calendar_entry_invitees_invite_disabled);
    }

    @Override
    public void showNetworkUnavailableError() {
        // The dialog needs a live activity, so it is skipped once the fragment is no longer alive.
        if (isAlive) {
            NetworkUtils.showNoNetworkConnectionDialog(getActivity());
        }
    }

    /**
     * The position refers to mAdapter's current items, so under a filter it maps to the member
     * shown in that row and not to the full invitee list.
     */
    @Override
    public void onCalendarInviteeClick(View view, int position) {
        mPresenter.selectInvitee(mAdapter.getItem(position));
    }

    @Override
    public void onCalendarInviteeStatusClick(View view, int position,
                                             CalendarEntryInvitee.InviteeStatus status) {
        mPresenter.changeInviteeStatus(mAdapter.getItem(position), status);
    }

    @Override
    public void onCalendarInviteeSendInviteClick(View view, int position) {
        mPresenter.inviteInvitee(mAdapter.getItem(position));
    }

    @Override
    public void onCalendarInviteeSendAvailabilityLinkClick(View view, int position) {
        mPresenter.sendAvailabilityLink(mAdapter.getItem(position));
    }

    /**
     * The picker fragment is built by the presenter. This method only shows it with this
     * fragment's fragment manager.
     */
    @Override
    public void showInviteesPicker(SelectCalendarEntryInviteesFragment selectInviteesFragment) {
        selectInviteesFragment.show(getFragmentManager());
    }

    /**
     * Reverse of the onItemSelected mapping. A status other than ALL, GOING or DECLINED leaves the
     * spinner where it is.
     */
    private void showSelectedStatusFilter(CalendarEntryInvitee.InviteeStatus filter) {
        if (filter == CalendarEntryInvitee.InviteeStatus.ALL) {
            mStatusFilter.setSelection(POSITION_STATUS_ALL);
        } else if (filter == CalendarEntryInvitee.InviteeStatus.GOING) {
            mStatusFilter.setSelection(POSITION_STATUS_GOING);
        } else if (filter == CalendarEntryInvitee.InviteeStatus.DECLINED) {
            mStatusFilter.setSelection(POSITION_STATUS_DECLINED);
        }
    }

    /**
     * Bus event raised when the calendar object's date changes. The presenter decides how the
     * invitees react to the new range.
     */
    @Subscribe
    public void onEventMainThread(BusEvents.BusEventCalendarBaseObjectDateChanged event) {
        mPresenter.handleDateRangeChange();
    }

    @Override
    public void showInviteeEmailRecipientsDialog() {
        // Lets the user choose which invitee statuses get the email, and whether to include all
        // members. The choice goes to the two-argument sendEmailInvitations, unlike the footer and
        // menu, which call the no-argument form.
        CalendarEntryMessagingRecipientsPicker picker = CalendarEntryMessagingRecipientsPicker.newInstance(
                R.string.dialog_picker_invitee_email_recipients_subtitle,
                R.string.fragment_compose_message_send);
        picker.setOnCalendarEntryMessagingRecipientsSelectedListener(new CalendarEntryMessagingRecipientsPicker.OnCalendarEntryMessagingRecipientsSelectedListener() {
            @Override
            public void onCalendarEntryMessagingRecipientsSelected(List<CalendarEntryInvitee.InviteeStatus> selectedStatuses, boolean includeAllMembers) {
                mPresenter.sendEmailInvitations(selectedStatuses, includeAllMembers);
            }
        });
        picker.show(getFragmentManager());
    }

    @Override
    public void setChangingInviteesAllowed(boolean changingInviteesAllowed) {
        mChangingInviteesAllowed = changingInviteesAllowed;
        supportInvalidateOptionsMenu();

        if (isAlive) {
            ViewUtils.setVisibility(changingInviteesAllowed, mInviteMoreButton, mSendEmailInvitesButton);
            if (mAdapter != null) {
                mAdapter.setChangingStatusAllowed(changingInviteesAllowed);
            }
            initEmptyView();
        }
    }

    @Override
    public void hideList() {
        // May be called before initViews has bound the list, in which case it does nothing.
        // INVISIBLE keeps the list's space in the layout.
        if (mInviteesList == null) {
            return;
        }
        mInviteesList.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showList() {
        if (mInviteesList == null) {
            return;
        }
        mInviteesList.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        ViewUtils.setVisibility(mProgressBar, true);
    }

    @Override
    public void hideProgress() {
        ViewUtils.setVisibility(mProgressBar, false);
    }

    @Override
    public void showInvitationEmailSentMessage() {
        Toaster.showShort(getContext(), R.string.fragment_calendar_entry_invitees_email_sent);
    }

    @Override
    public void showUnknownErrorMessage() {
        Toaster.showShort(getContext(), R.string.unknown_error_something_went_wrong_please_try_again);
    }

    /**
     * Called once from onCreate, before any view exists. The subclasses build it from their parent
     * fragment's calendar object and model.
     */
    protected abstract CalendarEntryInviteePresenter createPresenter();

}
