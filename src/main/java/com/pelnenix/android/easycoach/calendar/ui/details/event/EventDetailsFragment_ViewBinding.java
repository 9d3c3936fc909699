/*
 * Links an EventDetailsFragment to its inflated layout by looking up each widget by id, assigning
 * it to the fragment's field and routing nine clickable widgets to the fragment's handle methods;
 * unbind undoes this. Unlike the competition binding, it has no activity view, priority spinner or
 * priority label, and its mEditableFields holds ten views. The constructor and unbind share the
 * target and view fields, and unbind is valid once per instance.
 */
package com.pelnenix.android.easycoach.calendar.ui.details.event;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.views.LabelValueView;
import com.pelnenix.android.easycoach.views.MySwitch;

public class EventDetailsFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; the null value is what makes a repeated unbind call throw.
     */
    private EventDetailsFragment target;

    /**
     * This field and the eight after it are kept only so unbind can detach the click listeners set
     * in the constructor.
     */
    private View nameView;

    private View descriptionView;

    private View locationView;

    private View startDateView;

    private View startTimeView;

    private View endDateView;

    private View endTimeView;

    private View publicView;

    private View groupsView;

    /**
     * The layout must contain every id used below with the expected view class; otherwise
     * findRequiredView or castView throws IllegalStateException, and any fragment fields assigned
     * before that point remain set.
     */
    public EventDetailsFragment_ViewBinding(final EventDetailsFragment target, View view) {
        this.target = target;

        View view1 = Utils.findRequiredView(view, R.id.eventDetailName, "field 'mNameView' and method 'handleNameClick'");
        target.mNameView = Utils.castView(view1, R.id.eventDetailName, "field 'mNameView'", LabelValueView.class);
        nameView = view1;
        // Clicks are debounced, so a second tap arriving before the first has been handled is
        // ignored; the listener keeps the fragment reachable until unbind clears it.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.handleNameClick(clickedView);
            }
        });
        View view2 = Utils.findRequiredView(view, R.id.eventDetailDescription, "field 'mDescriptionView' and method 'handleDescriptionClick'");
        target.mDescriptionView = Utils.castView(view2, R.id.eventDetailDescription, "field 'mDescriptionView'", LabelValueView.class);
        descriptionView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                // castParam checks that the clicked view is a LabelValueView to match
                // handleDescriptionClick's parameter; it already passed castView, so the cast
                // holds.
                target.handleDescriptionClick(Utils.castParam(clickedView, "doClick", 0, "handleDescriptionClick", 0, LabelValueView.class));
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.eventDetailLocation, "field 'mLocationView' and method 'handleLocationClick'");
        target.mLocationView = Utils.castView(view3, R.id.eventDetailLocation, "field 'mLocationView'", LabelValueView.class);
        locationView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.handleLocationClick(Utils.castParam(clickedView, "doClick", 0, "handleLocationClick", 0, LabelValueView.class));
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.eventDetailStartDate, "field 'mStartDateView' and method 'handleStartDateClick'");
        target.mStartDateView = Utils.castView(view4, R.id.eventDetailStartDate, "field 'mStartDateView'", LabelValueView.class);
        startDateView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.handleStartDateClick(clickedView);
            }
        });
        View view5 = Utils.findRequiredView(view, R.id.eventDetailStartTime, "field 'mStartTimeView' and method 'handleStartTimeClick'");
        // Time views are TextView, not LabelValueView, so the fragment can use only TextView
        // methods on them.
        target.mStartTimeView = Utils.castView(view5, R.id.eventDetailStartTime, "field 'mStartTimeView'", TextView.class);
        startTimeView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.handleStartTimeClick(clickedView);
            }
        });
        View view6 = Utils.findRequiredView(view, R.id.eventDetailEndDate, "field 'mEndDateView' and method 'handleEndDateClick'");
        target.mEndDateView = Utils.castView(view6, R.id.eventDetailEndDate, "field 'mEndDateView'", LabelValueView.class);
        endDateView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.handleEndDateClick(clickedView);
            }
        });
        View view7 = Utils.findRequiredView(view, R.id.eventDetailEndTime, "field 'mEndTimeView' and method 'handleEndTimeClick'");
        target.mEndTimeView = Utils.castView(view7, R.id.eventDetailEndTime, "field 'mEndTimeView'", TextView.class);
        endTimeView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.handleEndTimeClick(clickedView);
            }
        });
        // The all-day toggle and label get no listener and no field here; only the toggle is added
        // to mEditableFields.
        target.mAllDayToggle = Utils.findRequiredViewAsType(view, R.id.eventDetailAllDayToggle, "field 'mAllDayToggle'", MySwitch.class);
        target.mAllDayLabel = Utils.findRequiredViewAsType(view, R.id.eventDetailAllDayLabel, "field 'mAllDayLabel'", LabelValueView.class);
        View view8 = Utils.findRequiredView(view, R.id.eventDetailPublic, "field 'mPublicView' and method 'handlePublicClick'");
        target.mPublicView = Utils.castView(view8, R.id.eventDetailPublic, "field 'mPublicView'", LabelValueView.class);
        publicView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                // handlePublicClick and handleGroupsClick take no argument, so the clicked view is
                // not passed on.
                target.handlePublicClick();
            }
        });
        View view9 = Utils.findRequiredView(view, R.id.eventDetailGroups, "field 'mGroupsView' and method 'handleGroupsClick'");
        target.mGroupsView = Utils.castView(view9, R.id.eventDetailGroups, "field 'mGroupsView'", LabelValueView.class);
        groupsView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.handleGroupsClick();
            }
        });
        // Collects ten views in the order written, looking up again ones already bound above;
        // since findRequiredView never yields null, no entry is dropped.
        target.mEditableFields = Utils.listFilteringNull(
                Utils.findRequiredView(view, R.id.eventDetailName, "field 'mEditableFields'"),
                Utils.findRequiredView(view, R.id.eventDetailDescription, "field 'mEditableFields'"),
                Utils.findRequiredView(view, R.id.eventDetailLocation, "field 'mEditableFields'"),
                Utils.findRequiredView(view, R.id.eventDetailStartDate, "field 'mEditableFields'"),
                Utils.findRequiredView(view, R.id.eventDetailEndDate, "field 'mEditableFields'"),
                Utils.findRequiredView(view, R.id.eventDetailStartTime, "field 'mEditableFields'"),
                Utils.findRequiredView(view, R.id.eventDetailEndTime, "field 'mEditableFields'"),
                Utils.findRequiredView(view, R.id.eventDetailPublic, "field 'mEditableFields'"),
                Utils.findRequiredView(view, R.id.eventDetailGroups, "field 'mEditableFields'"),
                Utils.findRequiredView(view, R.id.eventDetailAllDayToggle, "field 'mEditableFields'"));
    }

    @Override
    public void unbind() {
        // Keeping target in a local lets the method clear the field first and still null out the
        // fragment's views; the check makes a second call fail with IllegalStateException.
        EventDetailsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment's view fields, mEditableFields included, are null, so its code
        // must not touch them after unbind.
        target.mNameView = null;
        target.mDescriptionView = null;
        target.mLocationView = null;
        target.mStartDateView = null;
        target.mStartTimeView = null;
        target.mEndDateView = null;
        target.mEndTimeView = null;
        target.mAllDayToggle = null;
        target.mAllDayLabel = null;
        target.mPublicView = null;
        target.mGroupsView = null;
        target.mEditableFields = null;

        // Each listener is removed before its field is cleared so the view no longer holds the
        // fragment; these are exactly the nine views that got listeners.
        nameView.setOnClickListener(null);
        nameView = null;
        descriptionView.setOnClickListener(null);
        descriptionView = null;
        locationView.setOnClickListener(null);
        locationView = null;
        startDateView.setOnClickListener(null);
        startDateView = null;
        startTimeView.setOnClickListener(null);
        startTimeView = null;
        endDateView.setOnClickListener(null);
        endDateView = null;
        endTimeView.setOnClickListener(null);
        endTimeView = null;
        publicView.setOnClickListener(null);
        publicView = null;
        groupsView.setOnClickListener(null);
        groupsView = null;
    }
}
