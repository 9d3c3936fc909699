/*
 * Holds the view, model and calendar object shared by calendar editing presenters, and saves that
 * object through the model. saveBaseObject shows the auto-save notice only on this presenter's
 * first save. It then sets the object's state to 0, persists it and asks the model to upload
 * changes.
 */
package com.pelnenix.android.easycoach.calendar.ui;

import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;
import com.pelnenix.android.easycoach.calendar.model.CalendarBaseObjectModel;

import org.greenrobot.eventbus.EventBus;

public class CalendarBaseObjectBasePresenter<T extends CalendarBaseObject> {

    protected boolean mFirstChangeFromUser = true;
    private CalendarBaseObjectBaseView mBaseObjectView;
    private T mCalendarBaseObject;
    private CalendarBaseObjectModel<T> mModel;

    public CalendarBaseObjectBasePresenter(CalendarBaseObjectBaseView view,
                                           T calendarEntry,
                                           CalendarBaseObjectModel<T> model) {
        mBaseObjectView = view;
        mModel = model;
        mCalendarBaseObject = calendarEntry;
    }

    protected void saveBaseObject() {
        showChangesSavedMessage();
        // The state is reset before saveChanges, so the persisted copy carries state 0.
        getBaseObject().setState(0);
        mModel.saveChanges(getBaseObject());
        mModel.uploadChanges(true);
    }

    protected void showChangesSavedMessage() {
        if (mFirstChangeFromUser) {
            getView().showChangesAutomaticallySavedMessage();
            // After the first message the flag stays false, so later saves show nothing.
            mFirstChangeFromUser = false;
        }
    }

    protected T getBaseObject() {
        return mCalendarBaseObject;
    }

    public CalendarBaseObjectModel<? extends CalendarBaseObject> getModel() {
        return mModel;
    }

    protected CalendarBaseObjectBaseView getView() {
        return mBaseObjectView;
    }

    protected EventBus bus() {
        // All presenters share the process-wide default EventBus.
        return EventBus.getDefault();
    }

}
