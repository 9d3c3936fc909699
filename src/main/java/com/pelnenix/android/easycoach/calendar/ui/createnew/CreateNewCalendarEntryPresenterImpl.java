/*
 * Drives the create-new calendar entry screen. Date, time, publicity, location and group handling
 * are passed on to a details-presenter delegate that is built over the same view, entry and model.
 * Saving, cancelling and closing are handled here instead. On save, the name is checked, name and
 * description are written onto the entry, and the current user is made its only manager and
 * creator. The entry is then stored and uploaded through the model, and the view is told about
 * each outcome.
 */
package com.pelnenix.android.easycoach.calendar.ui.createnew;

import android.text.TextUtils;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryManager;
import com.pelnenix.android.easycoach.calendar.model.CalendarEntryModel;
import com.pelnenix.android.easycoach.calendar.ui.details.CalendarEntryDetailsPresenterImpl;
import com.pelnenix.android.easycoach.calendar.ui.details.CalendarEntryDetailsView;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.model.MemberModelImpl;
import com.pelnenix.android.easycoach.data.Location;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the concrete entry type. The same entry instance is passed to the delegate and is later
 * saved by saveCalendarEntry, so both work on one object.
 */
public abstract class CreateNewCalendarEntryPresenterImpl<T extends CalendarEntry> implements CreateNewCalendarEntryPresenter {

  private CreateNewCalendarEntryView mView;
  private CalendarEntryModel<T> mModel;
  private T mCalendarEntry;

  // Delegates logic to existing details presenters. FRAGILE!!
  private CalendarEntryDetailsPresenterImpl<T> mDelegate;

  public CreateNewCalendarEntryPresenterImpl(CreateNewCalendarEntryView view, T entry, CalendarEntryModel<T> model) {
    mView = view;
    mModel = model;
    mCalendarEntry = entry;

    // This runs as the constructor's last step. An overriding createDelegate in a subclass
    // therefore runs before that subclass's own constructor body, while its fields still hold
    // default values.
    mDelegate = createDelegate(view, entry, model);
  }

  /**
   * By default this returns the nested Delegate, whose own save step does nothing. Subclasses
   * override it to supply a delegate with type-specific actions.
   */
  protected CalendarEntryDetailsPresenterImpl<T> createDelegate(CreateNewCalendarEntryView view, T entry, CalendarEntryModel<T> model) {
    return new Delegate<>(view, entry, model);
  }

  protected CalendarEntryDetailsPresenterImpl<T> getDelegate() {
    return mDelegate;
  }

  /*
   * CREATE-NEW-CALENDAR-ENTRY PRESENTER
   */

  @Override
  public void loadData() {
    presentData();
  }

  /**
   * The delegate's init methods set up the dates and the public flag. Start and end times are
   * formatted by the delegate but handed to the view here.
   */
  private void presentData() {
    mDelegate.initStartDate();
    mDelegate.initEndDate();

    getView().initStartTime(mDelegate.getDisplayTimeString(getCalendarEntry().getStartTime()));
    getView().initEndTime(mDelegate.getDisplayTimeString(getCalendarEntry().getEndTime()));

    mDelegate.initIsPublic();
  }

  @Override
  public void toggleAllDay(boolean is_allday) {
    mDelegate.toggleAllDay(is_allday);
  }

  @Override
  public void pickStartDate() {
    mDelegate.pickStartDate();
  }

  @Override
  public void pickEndDate() {
    mDelegate.pickEndDate();
  }

  @Override
  public void pickStartTime() {
    mDelegate.pickStartTime();
  }

  @Override
  public void pickEndTime() {
    mDelegate.pickEndTime();
  }

  @Override
  public void pickIsPublic() {
    mDelegate.pickIsPublic();
  }

  @Override
  public void pickLocation() {
    mDelegate.pickLocation();
  }

  @Override
  public void pickGroups() {
    mDelegate.pickGroups();
  }

  @Override
  public void setPublic(boolean is_public) {
    mDelegate.setPublic(is_public);
  }

  @Override
  public void onGroupsSelected(List<Group> groups) {
    mDelegate.onGroupsSelected(groups);
  }

  @Override
  public void onEndTimeSet(int hour, int minute) {
    mDelegate.onEndTimeSet(hour, minute);
  }

  @Override
  public void onStartTimeSet(int hour, int minute) {
    mDelegate.onStartTimeSet(hour, minute);
  }

  @Override
  public void onEndDateSet(int year, int month, int dayOfMonth) {
    mDelegate.onEndDateSet(year, month, dayOfMonth);
  }

  @Override
  public void onStartDateSet(int year, int month, int dayOfMonth) {
    mDelegate.onStartDateSet(year, month, dayOfMonth);
  }

  @Override
  public void selectLocation(Location location) {
    mDelegate.selectLocation(location);
  }

  @Override
  public void removeLocation() {
    mDelegate.removeLocation();
  }

  @Override
  public void saveCalendarEntry(String entryName, String entryDescription) {
    // A name that TextUtils.isEmpty reports as null or empty stops the save before the entry is
    // touched. A name made only of spaces still passes.
    if (!validateInput(entryName)) {
      getView().showEmptyNameErrorMessage();
      return;
    }

    getCalendarEntry().setName(entryName);
    getCalendarEntry().setDescription(entryDescription);

    // Set creator
    long memberID = new MemberDAO().loadId(PrefUtils.getUserApiId());
    MemberModelImpl memberModel = new MemberModelImpl();
    Member loadedMember = memberModel.loadById(memberID);
    CalendarEntryManager creator = new CalendarEntryManager(loadedMember, true);

    // Any managers already on the entry are replaced by a list holding only the creator. The same
    // CalendarEntryManager object is also set as the creator.
    ArrayList<CalendarEntryManager> managers = new ArrayList<>();
    managers.add(creator);
    getCalendarEntry().setManagers(managers);
    getCalendarEntry().setCreator(creator);

    // Save to local db and upload to server
    mModel.saveChanges(getCalendarEntry());
    mModel.uploadChanges(true);

    // Update view
    getView().notifyEntryCreated();

    getView().showSendNotificationDialog();
  }

  private boolean validateInput(String entryName) {
    if (TextUtils.isEmpty(entryName)) {
      return false;
    }
    return true;
  }

  @Override
  public boolean cancelCreatingEntry(String entryName, String entryDescription) {
    // If both name and description are null or empty, this shows nothing and returns false.
    // Otherwise it asks the view for confirmation and returns true.
    if (TextUtils.isEmpty(entryName) && TextUtils.isEmpty(entryDescription)) {
      return false;
    }
    getView().showConfirmCancelView();
    return true;
  }

  @Override
  public void onCancelConfirmed() {
    getView().close();
  }

  public CreateNewCalendarEntryView getView() {
    return mView;
  }

  public CalendarEntryModel<T> getModel() {
    return mModel;
  }

  public T getCalendarEntry() {
    return mCalendarEntry;
  }

  @Override
  public void closeView() {
    // Closing is requested first, then opening of the created entry. The competition screen does
    // the opening by posting a bus event.
    getView().close();
    getView().openCalendarEntry(getCalendarEntry());
  }

  /**
   * Public and static so that subclasses can build or extend it. It takes the details view type,
   * which CreateNewCalendarEntryView extends, so a create-new view can be passed in directly.
   */
  public static class Delegate<T extends CalendarEntry> extends CalendarEntryDetailsPresenterImpl<T> {

    public Delegate(CalendarEntryDetailsView view, T object, CalendarEntryModel<T> model) {
      super(view, object, model);
    }

    /*
     * The new entry is saved by saveCalendarEntry, not by the delegate.
     */
    @Override
    protected void saveBaseObject() {
      // noop
    }
  }

  @Override
  public T getEntry() {
    return getCalendarEntry();
  }

  @SuppressWarnings({"unchecked", "CastToConcreteClass"})
  @Override
  public CalendarEntryModel<CalendarEntry> getEventTypeModel() {
    // Casting through the raw CalendarEntryModel type lets the T-typed model be returned as a
    // CalendarEntry model. Because of type erasure, no runtime check happens at this point.
    return (CalendarEntryModel<CalendarEntry>)(CalendarEntryModel) mModel;
  }
}
