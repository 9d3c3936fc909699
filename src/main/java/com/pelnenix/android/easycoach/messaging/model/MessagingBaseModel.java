/*
 * Narrows ApiObjectBaseModel to the messaging package's APIObject types and adds no methods.
 */
package com.pelnenix.android.easycoach.messaging.model;

import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.model.ApiObjectBaseModel;

public interface MessagingBaseModel<T extends APIObject> extends ApiObjectBaseModel<T> {

}
