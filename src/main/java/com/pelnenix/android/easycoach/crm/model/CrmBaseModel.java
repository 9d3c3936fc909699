/*
 * Marker type that ties the CRM models to the API-object base model; it adds no methods.
 */
package com.pelnenix.android.easycoach.crm.model;

import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.model.ApiObjectBaseModel;

public interface CrmBaseModel<T extends APIObject> extends ApiObjectBaseModel<T> {
}
