/*
 * Participant presenter with one extra operation for group workouts.
 */
package com.pelnenix.android.easycoach.calendar.ui.participants;

public interface GroupWorkoutParticipantPresenter extends CalendarEntryParticipantPresenter {

    void addToParticipantsDiaries(boolean forAll, boolean withMessage);

}
