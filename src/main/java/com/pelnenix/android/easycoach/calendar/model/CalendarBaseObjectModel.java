/*
 * Model contract for calendar objects, adding a delete operation to the base API object model
 * contract.
 */
package com.pelnenix.android.easycoach.calendar.model;

import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;
import com.pelnenix.android.easycoach.model.ApiObjectBaseModel;

public interface CalendarBaseObjectModel<T extends CalendarBaseObject> extends ApiObjectBaseModel<T> {

    void delete(CalendarBaseObject entry);

}
