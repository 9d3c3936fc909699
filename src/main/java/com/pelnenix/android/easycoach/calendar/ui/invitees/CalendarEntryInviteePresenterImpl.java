/*
 * Loads, shows, filters and edits the invitees of one calendar entry, and sends email invitations
 * to them. Loading runs in LoadInviteesTask: when online, onPreExecute first shows the locally
 * stored invitees; doInBackground then refreshes the club calendar and rebuilds the map;
 * onPostExecute replaces mOriginalMemberInfos, recounts the statuses and presents the list. That
 * map, keyed by member id, is the shared state that filtering, status changes, the invitee picker
 * and email sending all read. Status changes and picker results are written back to the entry and
 * saved through the model. Emails go through SendEmailsTask, which may first wait for the entry to
 * get an API id.
 */
package com.pelnenix.android.easycoach.calendar.ui.invitees;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.api.services.CalendarService;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryEmailInvite;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee.InviteeStatus;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInviteeLink;
import com.pelnenix.android.easycoach.calendar.model.CalendarEntryModel;
import com.pelnenix.android.easycoach.calendar.ui.CalendarBaseObjectBasePresenter;
import com.pelnenix.android.easycoach.calendar.ui.CalendarBaseObjectBaseView;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.ui.member.contacts.MemberContactsFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.fragments.SelectCalendarEntryInviteesFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;

import static com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee.InviteeStatus.ALL;
import static com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee.InviteeStatus.DECLINED;
import static com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee.InviteeStatus.GOING;
import static com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee.InviteeStatus.PENDING;

/**
 * T is the calendar entry type. The class registers itself as the picker's save listener, so
 * picker results arrive in onSaveCheckedMembers.
 */
public class CalendarEntryInviteePresenterImpl<T extends CalendarEntry> extends CalendarBaseObjectBasePresenter<T>
		implements CalendarEntryInviteePresenter, SelectCalendarEntryInviteesFragment.SelectInviteesSaveCheckedListener {

	private static final String TAG = "CalendarEntryParticipantPresenterImpl";

	/**
	 * Per-status counters, recomputed by calculateStatusCounts from the whole map rather than the
	 * filtered subset. AUTO members fall into none of them, so their sum can be below the total.
	 * For example, 2 GOING, 1 PENDING and 2 AUTO give initFilterCounts(5, 1, 2, 0).
	 */
	private int mPendingCount;
	private int mDeclinedCount;
	private int mGoingCount;
	// number of email sending tasks currently running
	private int mRunningSendEmailsTaskCount;
	// current list
	private Map<Long, MemberInfo> mOriginalMemberInfos;
	/**
	 * Last filter passed to filter(). It starts at ALL and is reapplied after each status change.
	 */
	private InviteeStatus mPreviousStatusFilter = ALL;

	public CalendarEntryInviteePresenterImpl(CalendarBaseObjectBaseView view, T calendarEntry, CalendarEntryModel<T> model, FragmentManager fragmentManager) {
		super(view, calendarEntry, model);
	}

	@Override
	public void loadData() {
		// Without a view or an entry, nothing is loaded and the current list stays as it is.
		if(getView()==null || getCalendarEntry()==null) {
			return;
		}
		// Edit controls follow userCanEdit alone, while status changes also require that the entry
		// has not ended.
		getView().enableEdit(getCalendarEntry().userCanEdit());
		Utils.execute(new LoadInviteesTask(getCalendarEntry()));
	}

	/**
	 * One model call fetches the emails for all keys. Members missing from the result get hasEmail
	 * false and a null email. An empty map skips the model call.
	 */
	private void populateMemberInfosWithHasEmails(Map<Long, MemberInfo> map){
		if(map.isEmpty()) return;
		Map<Long, String> emailsMap = getModel().loadEmailMap(new ArrayList<Long>(map.keySet()));
		for(Entry<Long, MemberInfo> entry:map.entrySet()){
			String email = emailsMap.get(entry.getKey());
			boolean hasEmail = email != null;
			entry.getValue().setHasEmail(hasEmail);
			entry.getValue().setEmail(email);
		}
	}

	/**
	 * Keeps the first occurrence of each member id, in list order, with getDefaultInviteeStatus
	 * and no comment. When Utils.isEmpty reports the list empty, an empty map is returned.
	 */
	private Map<Long, MemberInfo> prepareDefaultInvitees(List<Member> members){
		if (!Utils.isEmpty(members)) {
			Map<Long, MemberInfo> members2 = new LinkedHashMap<Long, MemberInfo>(members.size());
			for (Member m : members) {
				if (members2.get(m.getId()) != null) {
					continue;
				}
				members2.put(m.getId(), new MemberInfo(m, getDefaultInviteeStatus(), null));
			}
			return members2;
		}
		return new LinkedHashMap<>();
	}

	/**
	 * Subclasses may override this. With AUTO, saveInvitees does not store the member as an
	 * explicit invitee.
	 */
	protected InviteeStatus getDefaultInviteeStatus(){
		return InviteeStatus.AUTO;
	}

	protected List<Member> getDisabledMembers(){
		return null;
	}

	@Override
	public void presentData() {
		// Counts come from the full map, so the filter tabs show totals whatever filter is
		// current.
		getView().initFilterCounts(mOriginalMemberInfos.size(), mPendingCount, mGoingCount, mDeclinedCount);
		final List<MemberInfo> memberInfos = new ArrayList<>(mOriginalMemberInfos.values());
		// The sort works on a copy, using MemberInfo's natural order; the map itself keeps
		// insertion order.
		Collections.sort(memberInfos);
		// show progress first and fill the list on the next message loop pass
		getView().showProgress();
		getView().hideList();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getView().hideProgress();
				getView().showList();
				// The list is rebuilt with the ALL filter, whatever filter was current before.
				getView().initInvitees(memberInfos, InviteeStatus.ALL, isChangingStatusAllowed());
			}
		}, 1);
	}

	@Override
	public void sendEmailInvitations() {
		showEmailRecipientsSelection();
	}

	@Override
	public void sendEmailInvitations(List<InviteeStatus> statuses, boolean sendIcs) {
		// ALL in the list selects everybody; otherwise a member's status must match exactly. For
		// example, [GOING, PENDING] leaves out AUTO and DECLINED members. If nobody matches,
		// sendInviteeEmails returns without starting a task.
		boolean sendToAll = statuses.contains(InviteeStatus.ALL);
		List<Long> invitees = new ArrayList<>();
		for(MemberInfo memberInfo: mOriginalMemberInfos.values()) {
			if (sendToAll || statuses.contains(memberInfo.getInviteeStatus())) {
				invitees.add(memberInfo.getMember().getApiId());
			}
		}
		sendInviteeEmails(CalendarEntryEmailInvite.fromCalendarEntry(getCalendarEntry(), invitees, sendIcs));
	}

	@Override
	public void inviteMembers() {
		showSelectInviteesFragment();
	}

	/** Changing invitees requires edit rights and an entry that has not ended yet */
	private boolean isChangingStatusAllowed() {
		// An entry that ends today still allows changes, because isBefore is false for equal
		// dates. An entry that ended yesterday does not.
		return getCalendarEntry().userCanEdit() && !getCalendarEntry().getEndDate().isBefore(new LocalDate());
	}

	private void sendInviteeEmails(CalendarEntryEmailInvite emailInvite) {
		// An empty recipient list does nothing and shows no message.
		if(Utils.isEmpty(emailInvite.getInvitees())){
			return;
		}
		// Network availability is checked before the task is created. When offline, only the error
		// is shown and no task runs.
		if (NetworkUtils.isNetworkAvailable(App.getContext())) {
			Utils.execute(new SendEmailsTask(App.getContext(), getCalendarEntry().getClubId(), emailInvite));
		} else {
			getView().showNetworkUnavailableError();
		}
	}

	@Override
	public void selectInvitee(MemberInfo memberInfo) {
		// Posts to the default EventBus, naming MemberContactsFragment as the target of the
		// selection.
		EventBus.getDefault().post(new BusEvents.BusEventMemberSelected(memberInfo.getMember(), MemberContactsFragment.class));
	}

	@Override
	public void changeInviteeStatus(MemberInfo memberInfo, InviteeStatus newStatus) {
		// The permission check comes first, so nothing is changed or saved when changes are
		// disallowed.
		if(!isChangingStatusAllowed()){
			getView().showInviteeStatusChangingDisabled();
			return;
		}
		handleStatusChanged(memberInfo, newStatus);
	}

	@Override
	public void inviteInvitee(MemberInfo memberInfo) {
		if(!isChangingStatusAllowed()){
			getView().showInviteeInviteDisabled();
		} else if(memberInfo.hasEmail()) {
			// A single recipient, without the ICS attachment.
			sendInviteeEmails(CalendarEntryEmailInvite.fromCalendarEntry(getCalendarEntry(), memberInfo.getMember(). getApiId(), false));
		} else{
			getView().showEmailMissingOrInvalidMessage(memberInfo.getMember().getName());
		}
	}

	@Override
	public void sendAvailabilityLink(MemberInfo memberInfo) {
		// A MemberInfo without a member is ignored. The tutorial receives the local member id.
		if(memberInfo.getMember()!=null) {
			getView().showAvailabilityTutorial(memberInfo.getMember().getId());
		}
	}

	private void showEmailRecipientsSelection(){
		if(!isChangingStatusAllowed()){
			getView().showInviteeInviteDisabled();
		} else {
			getView().showInviteeEmailRecipientsDialog();
		}
	}

	private void handleStatusChanged(MemberInfo memberInfo, InviteeStatus newStatus){
		// Setting the same status returns early: no save, no upload, no analytics event.
		if(memberInfo.getInviteeStatus()==newStatus) return;
		memberInfo.setInviteeStatus(newStatus);
		// The save runs before the recount, so the counts and the filtered list reflect the new
		// status.
		saveInviteeWithNewStatus(memberInfo);
		// The last filter is reapplied after recounting, so the visible subset matches the new
		// status.
		calculateStatusCounts(mOriginalMemberInfos);
		getView().initFilterCounts(mOriginalMemberInfos.size(), mPendingCount, mGoingCount, mDeclinedCount);
		filter(mPreviousStatusFilter);
	}

	/**
	 * Updates the invitee whose id equals the member's id in the entry's invitee list, or appends
	 * a new invitee when none matches. It then persists the change through the model and requests
	 * an upload.
	 */
	private void saveInviteeWithNewStatus(MemberInfo memberInfo){
		boolean found = false;
		for(CalendarEntryInvitee invitee: getCalendarEntry().getInvitees()){
			if(invitee.getId()==memberInfo.getMember().getId()){
				found = true;
				invitee.setStatus(memberInfo.getInviteeStatus());
				invitee.setComment(memberInfo.getmInviteeComment());
				break;
			}
		}
		if(!found) {
			CalendarEntryInvitee invitee = new CalendarEntryInvitee(memberInfo.getMember());
			invitee.setStatus(memberInfo.getInviteeStatus());
			invitee.setComment(memberInfo.getmInviteeComment());
			getCalendarEntry().getInvitees().add(invitee);
		}
		// The auto-save notice appears once; after that the flag is cleared. SendEmailsTask also
		// clears it.
		if(mFirstChangeFromUser){
			getView().showChangesAutomaticallySavedMessage();
			mFirstChangeFromUser = false;
		}
		getModel().saveInviteeStatusChange(getCalendarEntry(), memberInfo.getMember().getId(), memberInfo.getInviteeStatus(), memberInfo.getmInviteeComment());
		getModel().uploadChanges(true);
		logAnalyticsEvent(LogEvent.EventL.INVITEE_STATUS_CHANGED.toEvent());
	}

	/**
	 * Example: statuses GOING, GOING, DECLINED, AUTO give going 2, declined 1, pending 0.
	 */
	private void calculateStatusCounts(Map<Long, MemberInfo> map) {
		mPendingCount = 0;
		mDeclinedCount = 0;
		mGoingCount = 0;
		for (MemberInfo memberInfo : map.values()) {
			// Statuses other than these three, such as AUTO, leave every counter unchanged.
			switch (memberInfo.getInviteeStatus()) {
				case DECLINED:
					mDeclinedCount++;
					break;
				case GOING:
					mGoingCount++;
					break;
				case PENDING:
					mPendingCount++;
					break;
			}
		}
	}

	@Override
	public void filterAll() {
		filter(ALL);
	}

	@Override
	public void filterDeclined() {
		filter(DECLINED);
	}

	@Override
	public void filterGoing() {
		filter(GOING);
	}

	@Override
	public void filterPending() {
		filter(PENDING);
	}

	/**
	 * Before the first load (null map), it returns without recording the filter. Unlike
	 * presentData, the result is in map order, not sorted. The filter is recorded after the view
	 * is updated, so handleStatusChanged can reapply it.
	 */
	private void filter(InviteeStatus filter){
		if(mOriginalMemberInfos==null) return;
		List<MemberInfo> memberInfos = new ArrayList<>();
		if(filter==InviteeStatus.ALL){
			memberInfos.addAll(new ArrayList<>(mOriginalMemberInfos.values()));
		} else {
			for (MemberInfo memberInfo : mOriginalMemberInfos.values()) {
				if (memberInfo.getInviteeStatus() == filter) {
					memberInfos.add(memberInfo);
				}
			}
		}
		getView().initInvitees(memberInfos, filter, isChangingStatusAllowed());
		mPreviousStatusFilter = filter;
	}

	/** Opens the invitee picker with the current invitees checked */
	private void showSelectInviteesFragment(){
		// Does nothing before the first load.
		if(mOriginalMemberInfos==null) return;
		List<Member> members = new ArrayList<>(mOriginalMemberInfos.size());
		for(MemberInfo memberInfo : mOriginalMemberInfos.values()){
			members.add(memberInfo.getMember());
		}
		SelectCalendarEntryInviteesFragment fragment = SelectCalendarEntryInviteesFragment.newInstance(true);
		// Every current invitee is pre-checked in the picker.
		fragment.checkMembers(members, true);
		fragment.setCheckedMembersSaveListener(this);
		getView().showInviteesPicker(fragment);
	}

	@Override
	public void onSaveCheckedMembers(List<Member> members, List<Long> notCheckedMembersToDelete) {
		// Ids of unchecked members go to preferences under the entry's API id as a string key, and
		// only when there are any.
		if (!notCheckedMembersToDelete.isEmpty()) {
			PrefUtils.saveMembersToDelete(getCalendarEntry().getApiId()+"", notCheckedMembersToDelete);
		}
		saveInvitees(members);
	}

	@Override
	public void saveInvitees(List<Member> members) {
		// Builds a new map in picker order. Members already listed keep their status and comment;
		// new ones take status and comment from a fresh CalendarEntryInvitee. The explicit invitee
		// list excludes AUTO members.
		List<CalendarEntryInvitee> invitees = new ArrayList<>(members.size());
		Map<Long, MemberInfo> memberInfos = new LinkedHashMap<>(members.size());
		// invitees from the members selector have no status and comment - reuse them from the current list if present
		for(Member member : members){
			CalendarEntryInvitee invitee = new CalendarEntryInvitee(member);
			MemberInfo memberInfo = mOriginalMemberInfos.get(member.getId());
			if(memberInfo!=null){
				invitee.setStatus(memberInfo.getInviteeStatus());
				invitee.setComment(memberInfo.getmInviteeComment());
			} else {
				memberInfo = new MemberInfo(member, invitee.getStatus(), invitee.getComment());
			}
			memberInfos.put(member.getId(), memberInfo);
			if(memberInfo.getInviteeStatus()!=InviteeStatus.AUTO) {
				// AUTO invitees are not stored as explicit invitees
				invitees.add(invitee);
			}
		}
		// Set equality ignores order. If the map held {1, 2} and the picker returns {2, 1},
		// nothing is replaced or saved.
		if(mOriginalMemberInfos.keySet().equals(memberInfos.keySet())){
			// if we have the same ids -> do nothing and just exit
			return;
		}
		// Order of steps: the map is replaced and its emails filled before counting and
		// presenting. The entry's invitee list is set before saveBaseObject, which also posts the
		// header change event.
		mOriginalMemberInfos = memberInfos;
		populateMemberInfosWithHasEmails(memberInfos);
		calculateStatusCounts(mOriginalMemberInfos);
		presentData();
		getCalendarEntry().setInvitees(invitees);
		saveBaseObject();
	}

	private class LoadInviteesTask extends AsyncTask<Void, CalendarEntry, Map<Long, MemberInfo>> {

		private T calendarEntry;

		private LoadInviteesTask(T calendarEntry) {
			super();
			this.calendarEntry = calendarEntry;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// When offline, the early display is skipped; the list appears only after
			// doInBackground returns.
			if(!NetworkUtils.isNetworkAvailable(App.getContext())) {
				return;
			}

			// An entry id of 0 also skips the early display, and doInBackground then returns an
			// empty map.
			if(calendarEntry.getId()==0){
				return;
			}
			Map<Long, MemberInfo> members = loadDefaultParticipants(calendarEntry);
			// show the locally stored invitees with their statuses and comments before the download finishes
			List<CalendarEntryInviteeLink> mInvitees = getModel().loadInvitees(calendarEntry.getId(), true);
			List<CalendarEntryInvitee> invitees = new ArrayList<>(mInvitees.size());
			// Merges the stored links into the map: unknown member ids are added, known ones take
			// the link's status and comment.
			for(CalendarEntryInviteeLink invitee : mInvitees){
				MemberInfo memberInfo = members.get(invitee.getMemberId());
				if(memberInfo==null){
					members.put(invitee.getMemberId(), new MemberInfo(invitee.getMember(), invitee.getStatus(), invitee.getComment()));
				} else {
					memberInfo.setInviteeStatus(invitee.getStatus());
					memberInfo.setmInviteeComment(invitee.getComment());
				}
				invitees.add(new CalendarEntryInvitee(invitee));
			}
			// Replaces the entry's invitee list with invitees built from the stored links.
			getCalendarEntry().setInvitees(invitees);
			populateMemberInfosWithHasEmails(members);
			mOriginalMemberInfos = members;
			calculateStatusCounts(mOriginalMemberInfos);
			presentData();
		}

		/**
		 * Maps each stored link's member id to a MemberInfo with its status and comment. A later
		 * link with the same id overwrites an earlier one.
		 */
		protected Map<Long, MemberInfo> loadDefaultParticipants(T calendarEntry){
			Map<Long, MemberInfo> members = new LinkedHashMap<>();
			List<CalendarEntryInviteeLink> mInvitees = getModel().loadInvitees(calendarEntry.getId(), true);
			for(CalendarEntryInviteeLink member : mInvitees){
				members.put(member.getMemberId(), new MemberInfo(member.getMember(), member.getStatus(), member.getComment()));
			}
			return members;
		}

		@Override
		protected Map<Long, MemberInfo> doInBackground(Void... voids) {
			// With an empty map, onPostExecute presents an empty list with zero counts.
			if(calendarEntry.getId()==0){
				return new LinkedHashMap<>();
			}
			// The download runs only when online. The local load below runs either way, so offline
			// users still see the stored invitees.
			if(NetworkUtils.isNetworkAvailable(App.getContext())) {
				// refresh the club calendar for the entry's date range
				CalendarService.downloadClubCalendar(App.getContext(), calendarEntry.getClubId(), new DateRange(calendarEntry.getStartDate(), calendarEntry.getEndDate()));
			}
			Map<Long, MemberInfo> members = loadDefaultParticipants(calendarEntry);
			List<CalendarEntryInviteeLink> mInvitees = getModel().loadInvitees(calendarEntry.getId(), true);
			List<CalendarEntryInvitee> invitees = new ArrayList<>(mInvitees.size());
			for (CalendarEntryInviteeLink invitee : mInvitees) {
				MemberInfo memberInfo = members.get(invitee.getMemberId());
				if (memberInfo == null) {
					members.put(invitee.getMemberId(), new MemberInfo(invitee.getMember(), invitee.getStatus(), invitee.getComment()));
				} else {
					memberInfo.setInviteeStatus(invitee.getStatus());
					memberInfo.setmInviteeComment(invitee.getComment());
				}
				invitees.add(new CalendarEntryInvitee(invitee));
			}
			// This runs on the background thread, before onPostExecute replaces the map.
			getCalendarEntry().setInvitees(invitees);
			populateMemberInfosWithHasEmails(members);
			return members;
		}

		@Override
		protected void onPostExecute(Map<Long, MemberInfo> memberMap) {
			super.onPostExecute(memberMap);
			// The map from doInBackground replaces the early one from onPreExecute.
			mOriginalMemberInfos = memberMap;
			calculateStatusCounts(mOriginalMemberInfos);
			presentData();
		}

	}

	private class SendEmailsTask extends AsyncTask<Void, Void, Boolean> {

		private Context context;
		private long clubId;
		private CalendarEntryEmailInvite emailInvite;

		public SendEmailsTask(Context context, long clubId, CalendarEntryEmailInvite emailInvite) {
			super();
			this.context = context;
			this.clubId = clubId;
			this.emailInvite = emailInvite;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The counter lets overlapping tasks share one progress indicator. With two tasks
			// running, the first to finish leaves the count at 1 and the progress visible.
			mRunningSendEmailsTaskCount++;
			getView().showProgress();
		}

		@Override
		protected Boolean doInBackground(Void... voids) {
			// Short-circuit: invitations are sent only once the entry has an API id. A timed-out
			// wait returns false without calling the service.
			return uploadEntryWithWait() && CalendarService.sendCalendarEntryEmailInvitations(context, clubId, emailInvite);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			// Runs on the UI thread through publishProgress. It saves the entry and requests an
			// upload so it can get an API id, clearing the flag so no auto-save notice appears.
			mFirstChangeFromUser = false;
			saveBaseObject();
			getModel().uploadChanges(true);
		}

		/** Makes sure the entry has an API id, uploading it and waiting for the id if needed. */
		private boolean uploadEntryWithWait(){
			// A value of zero or less means the API id is not yet known. The model is asked first;
			// publishProgress is called only if it has no id either.
			if(emailInvite.getApiId() <= 0){
				if(getModel().loadApiId(emailInvite.getId())<=0){
					publishProgress();
				}
				// wait up to 15*0,3=4,5s to receive the API response
				for(int i=0; i<15; i++) {
					long apiId = getModel().loadApiId(emailInvite.getId());
					if(apiId > 0){
						emailInvite.setApiId(apiId);
						return true;
					} else {
						try {
							// An interruption is swallowed and polling continues with the next
							// pass.
							Thread.sleep(300);
						} catch(InterruptedException e){
						}
					}
				}
				// No API id after the 15 polls: the task reports failure and the view shows the
				// unknown error.
				return false;
			} else {
				return true;
			}
		}

		@Override
		protected void onPostExecute(Boolean emailSentSuccessfully) {
			super.onPostExecute(emailSentSuccessfully);
			mRunningSendEmailsTaskCount--;
			// Progress is hidden only when the last running email task finishes.
			if(mRunningSendEmailsTaskCount==0) {
				getView().hideProgress();
			}
			if(emailSentSuccessfully) {
				getView().showInvitationEmailSentMessage();
				if (emailInvite != null && !Utils.isEmpty(emailInvite.getInvitees())) {
					logAnalyticsEvent(LogEvent.EventL.INVITEE_EMAIL_INVITATION.toEvent().param("emails", Integer.valueOf(emailInvite.getInvitees().size())));
				}
				// After a successful send, the invitees are reloaded from scratch.
				loadData();
			} else {
				getView().showUnknownErrorMessage();
			}
		}

	}

	@Override
	public void handleDateRangeChange() {
		// Called after a date change, since the end date decides whether changes are allowed.
		getView().setChangingInviteesAllowed(isChangingStatusAllowed());
	}

	@Override
	protected void saveBaseObject(){
		super.saveBaseObject();
		// Posted after every save, including those from saveInvitees and SendEmailsTask.
		EventBus.getDefault().post(new BusEvents.BusEventCalendarEntryHeaderDataChanged());
	}

	private void logAnalyticsEvent(LogEvent eventLog) {
		if (eventLog != null) {
			LogUtils.onEvent(eventLog);
		}
	}

	@Override
	public CalendarEntryModel<?> getModel() {
		return (CalendarEntryModel) super.getModel();
	}

	protected T getCalendarEntry(){
		// Unchecked cast of the base object given to the constructor.
		return (T)getBaseObject();
	}

	@Override
	protected CalendarEntryInviteesView getView() {
		return (CalendarEntryInviteesView) super.getView();
	}

}
