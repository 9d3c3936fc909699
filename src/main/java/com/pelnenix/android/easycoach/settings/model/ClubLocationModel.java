/*
 * Model contract for club locations; it adds nothing to the shared API object model.
 */
package com.pelnenix.android.easycoach.settings.model;

import com.pelnenix.android.easycoach.model.ApiObjectBaseModel;
import com.pelnenix.android.easycoach.settings.data.ClubLocation;

public interface ClubLocationModel extends ApiObjectBaseModel<ClubLocation> {

}
