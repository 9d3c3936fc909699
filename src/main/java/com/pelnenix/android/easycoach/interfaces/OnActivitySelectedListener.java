/*
 * Callback receiving a selected Discipline, given in its activity parameter.
 */
package com.pelnenix.android.easycoach.interfaces;

import com.pelnenix.android.easycoach.calendar.data.Discipline;

public interface OnActivitySelectedListener {

    void onActivitySelected(Discipline activity);
}
