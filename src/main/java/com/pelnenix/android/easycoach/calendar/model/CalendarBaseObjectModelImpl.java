/*
 * Abstract bridge joining the base API object model implementation to the calendar model contract;
 * delete is left to subclasses.
 */
package com.pelnenix.android.easycoach.calendar.model;

import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;
import com.pelnenix.android.easycoach.model.ApiObjectBaseModelImpl;

public abstract class CalendarBaseObjectModelImpl<T extends CalendarBaseObject> extends ApiObjectBaseModelImpl<T>
        implements CalendarBaseObjectModel<T> {

}
