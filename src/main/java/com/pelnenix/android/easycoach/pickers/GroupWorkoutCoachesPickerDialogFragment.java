/*
 * Reuses the calendar-entry managers picker to edit group workout coaches: once the parent has
 * built its view, it looks up the title and both section labels by id and swaps in coach-specific
 * text, and it reports its own page-load event instead of the parent's.
 */
package com.pelnenix.android.easycoach.pickers;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.LogEvent;

public class GroupWorkoutCoachesPickerDialogFragment extends CalendarEntryManagersPickerDialogFragment {
    protected TextView mTitleView;
    protected TextView mRemoveLabelView;
    protected TextView mSelectLabelView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent must build the view first, because the three lookups below expect its layout
        // to contain these label ids.
        super.onViewCreated(view, savedInstanceState);
        mTitleView = view.findViewById(R.id.calendarEntryManagersPickerTitle);
        mRemoveLabelView = view.findViewById(R.id.calendarEntryManagersPickerRemoveLabel);
        mSelectLabelView = view.findViewById(R.id.calendarEntryManagersPickerAddLabel);

        mTitleView.setText(R.string.fragment_calendar_entry_managers_edit_coaches);
        mRemoveLabelView.setText(R.string.fragment_calendar_entry_managers_current_coaches);
        mSelectLabelView.setText(R.string.fragment_calendar_entry_managers_add_coach);
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.COACH_PICKER.toEvent();
    }
}
