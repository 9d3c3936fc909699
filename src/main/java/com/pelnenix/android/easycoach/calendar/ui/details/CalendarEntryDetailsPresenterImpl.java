/*
 * Presenter for calendar entries that adds a description, an all-day flag, a public flag and
 * groups to the base details logic. presentData draws the base fields first, then enables or
 * disables editing by userCanEdit and fills the extra fields. The all-day, public and group
 * setters return early when the value is unchanged; otherwise each accepted change updates the
 * object, refreshes the view, signals calendarEntryChanged and saves. Description and group
 * changes also post bus events.
 */
package com.pelnenix.android.easycoach.calendar.ui.details;

import android.view.View;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.model.CalendarEntryModel;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.pickers.TextPickerDialogFragment;
import com.pelnenix.android.easycoach.settings.model.ClubModelImpl;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class CalendarEntryDetailsPresenterImpl<T extends CalendarEntry> extends CalendarBaseObjectDetailsPresenterImpl<T> implements CalendarEntryDetailsPresenter {

    protected CalendarEntryDetailsPresenterImpl(CalendarEntryDetailsView view, T baseObject, CalendarEntryModel<T> model) {
        super(view, baseObject, model);
    }

    @Override
    public void presentData() {
        super.presentData();
        getView().enableFields(getBaseObject().userCanEdit());
        getView().initDescription(getBaseObject().getDescription());
        initAllDayFields(getBaseObject().isAllDay());
        initIsPublic();
        initGroups();
    }

    protected void initGroups() {
        List<String> groupNames = new ArrayList<>();
        // A null or empty group list gives an empty name list, so the view always gets a list.
        if (!Utils.isEmpty(getBaseObject().getGroups())) {
            for (Group group : getBaseObject().getGroups()) {
                groupNames.add(group.getName());
            }
        }
        getView().initGroups(groupNames);
    }

    @Override
    protected CalendarEntryDetailsView getView() {
        return (CalendarEntryDetailsView) super.getView();
    }

    @Override
    public void showNameInput(String hint, String title) {
        super.showNameInput(hint, title);
    }

    @Override
    public void showDescriptionInput(String hint, String title) {
        TextPickerDialogFragment pickerDialog = TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener() {
            @Override
            public void onValueChanged(View view, String text) {
                handleDescriptionSet(text);
            }
        }, title, getBaseObject().getDescription(), hint);
        // The description dialog takes multi-line text, unlike the single-line name input.
        pickerDialog.setMultiline();
        getView().showInputPicker(pickerDialog);
    }

    /**
     * Typed and pasted descriptions both take this path and are saved without any unchanged-value
     * check.
     */
    private void handleDescriptionSet(String text) {
        getBaseObject().setDescription(text);
        getView().initDescription(text);
        saveBaseObject();
        getView().calendarEntryChanged();
        bus().post(new BusEvents.BusEventCalendarEntryDescriptionChanged());
    }

    @Override
    public void toggleAllDay(boolean isChecked) {
        // An unchanged value returns without saving.
        if (getBaseObject().isAllDay() == isChecked) {
            return;
        }
        getBaseObject().setAllDay(isChecked);
        initAllDayFields(isChecked);
        getView().calendarEntryChanged();

        saveBaseObject();
    }

    private void initAllDayFields(boolean allDay) {
        getView().initAllDay(allDay);
        // Only visibility changes; the stored times are kept when all-day is switched on.
        if (allDay) {
            getView().hideTimeFields();
        } else {
            getView().showTimeFields();
        }
    }

    public void initIsPublic() {
        // disable is true unless loadLiteClub returns true for the entry's club.
        getView().initIsPublic(getBaseObject().isPublic(), !new ClubModelImpl().loadLiteClub(getBaseObject().getClubId()));
    }

    @Override
    public void pickIsPublic() {
        getView().showIsPublicPicker();
    }

    @Override
    public void pickGroups() {
        getView().showGroupsPicker(getBaseObject().getClubId(), getBaseObject().getGroups());
    }

    @Override
    public void setPublic(boolean isPublic) {
        if (getBaseObject().isPublic() == isPublic) {
            return;
        }
        getBaseObject().setPublic(isPublic);
        initIsPublic();
        getView().calendarEntryChanged();
        saveBaseObject();
    }

    @Override
    public void onGroupsSelected(List<Group> selectedGroups) {
        // List.equals depends on order, so the same groups in another order count as a change.
        // Unlike initGroups, this needs getGroups to be non-null.
        if (getBaseObject().getGroups().equals(selectedGroups))
            return;

        getBaseObject().setGroups(selectedGroups);
        initGroups();

        getView().calendarEntryChanged();
        saveBaseObject();

        bus().post(new BusEvents.BusEventCalendarEntryHeaderDataChanged());
    }

    @Override
    public void pasteDescription(String text) {
        handleDescriptionSet(text);
    }

    @Override
    public CalendarEntryModel<? extends CalendarEntry> getModel() {
        return (CalendarEntryModel<? extends CalendarEntry>) super.getModel();
    }
}
