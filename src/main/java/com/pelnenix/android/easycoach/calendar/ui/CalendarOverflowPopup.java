/*
 * Shows a dialog listing calendar objects in a ListView, placed on screen next to an anchor view.
 * The caller must call setCalendarObjects, setAnchor and setListener before the view is created:
 * onViewCreated reads the anchor to position the window, then builds the adapter and title from
 * the stored list. Tapping a row dismisses the dialog and passes that row's object to the
 * listener.
 */
package com.pelnenix.android.easycoach.calendar.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;
import com.pelnenix.android.easycoach.common.ListArrayAdapter;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.views.calendarobject.AbsCalendarObjectView;
import com.pelnenix.android.easycoach.views.calendarobject.CalendarEntryOverflowRowView;
import com.pelnenix.android.library.utils.DateUtils;

import java.util.List;

public class CalendarOverflowPopup extends EasyCoachBaseDialogFragment implements AdapterView.OnItemClickListener {

    protected ListView mOverflowList;
    protected TextView mDialogTitle;

    private List<CalendarBaseObject> mCalendarObjects;
    private View mAnchor;
    private AbsCalendarObjectView.CalendarObjectViewClickListener mListener;

    @Override
    public int getContentView() {
        return R.layout.calendar_overflow_popup;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mOverflowList = (ListView) view.findViewById(R.id.calendarOverflowObjectsList);
        mDialogTitle = (TextView) view.findViewById(R.id.calendarOverflowDialogTitle);

        // Positioning runs before the objects check, so the window is placed even when no objects
        // were supplied.
        setDialogPosition();

        // Without objects the list has no adapter and no click handler, and the title keeps its
        // layout text.
        if (mCalendarObjects == null) {
            return;
        }
        mOverflowList.setAdapter(new CalendarOverflowPopupAdapter(getActivity(), mCalendarObjects));
        mOverflowList.setOnItemClickListener(this);


        // The title comes from the first object only, so the list must hold at least one entry;
        // the other objects are assumed to share its date and start time.
        CalendarBaseObject calendarObject = mCalendarObjects.get(0);

        mDialogTitle.setText(Utils.join(", ", new String[]{
                getString(R.string.fragment_calendar_overflow_popup_entries_for, DateUtils.shortDate(calendarObject.getStartDate())),
                calendarObject.getStartTimeString()}));
    }

    public void setCalendarObjects(List<CalendarBaseObject> calendarObjects) {
        mCalendarObjects = calendarObjects;
        // The adapter is swapped only once onViewCreated has set one; before that, only the stored
        // list changes, and onViewCreated picks it up later.
        if (mOverflowList != null && mOverflowList.getAdapter() != null) {
            mOverflowList.setAdapter(new CalendarOverflowPopupAdapter(getActivity(), calendarObjects));
        }
    }

    /**
     * Anchor point on screen for this dialog
     */
    public void setAnchor(View anchor) {
        mAnchor = anchor;
    }

    /**
     * Positions this dialog at the anchor, using top or bottom gravity depending on which half of the screen
     * the anchor is in.
     */
    private void setDialogPosition() {
        if (mAnchor == null) {
            return;
        }

        // Find where calendar cell that opened this popup is located on screen
        int[] location = new int[2];
        mAnchor.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        Window window = getDialog().getWindow();

        // Window x and y are offsets from the gravity edges. An anchor in the lower half uses bottom
        // gravity with y measured from the screen bottom, otherwise top gravity with the anchor's
        // screen coordinates as given.
        int displayHeight = Utils.getDisplayHeightInPixels(getActivity());
        // For example, with a 2000 px display, an anchor at y 1500 is in the lower half, so bottom
        // gravity gives window y = 2000 − 1500 = 500 up from the bottom edge; an anchor at y 600
        // keeps top gravity and y 600.
        boolean lowerHalf = y > displayHeight / 2;
        window.setGravity(Gravity.LEFT | (lowerHalf ? Gravity.BOTTOM : Gravity.TOP));

        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.x = x;
        windowParams.y = lowerHalf ? displayHeight - y : y;
        window.setAttributes(windowParams);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The dialog is dismissed before the callback runs, so the listener can open other screens
        // without this popup still showing.
        getDialog().dismiss();
        if (mListener != null) {
            CalendarBaseObject calendarObject = (CalendarBaseObject) adapterView.getItemAtPosition(i);
            mListener.onCalendarObjectViewClick(view, calendarObject);
        }

    }

    public void setListener(AbsCalendarObjectView.CalendarObjectViewClickListener listener) {
        mListener = listener;
    }


    /**
     * Each row is a new CalendarEntryOverflowRowView that is filled with its object through
     * setCalendarObject.
     */
    private static class CalendarOverflowPopupAdapter extends ListArrayAdapter<CalendarBaseObject, CalendarEntryOverflowRowView> {

        public CalendarOverflowPopupAdapter(Context context, List<CalendarBaseObject> adapterList) {
            super(context, adapterList);
        }

        @Override
        public CalendarEntryOverflowRowView createView(Context context) {
            return new CalendarEntryOverflowRowView(context);
        }

        @Override
        public void bindData(CalendarBaseObject data, CalendarEntryOverflowRowView view) {
            view.setCalendarObject(data);
        }

    }

}
