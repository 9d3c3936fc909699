/*
 * Connects a CompetitionDetailsFragment to the widgets of its inflated layout. The constructor
 * looks up each widget by resource id, writes it into the matching fragment field and wires clicks
 * on ten of them to the fragment's handle methods; unbind reverses all of this. The instance keeps
 * the fragment and each clickable view in its own fields so that unbind can clear both sides.
 * Views without listeners (the priority spinner, the all-day label and toggle, the priority label)
 * are only written into the fragment. The constructor needs the layout to be inflated already, and
 * unbind may run only once after it.
 */
package com.pelnenix.android.easycoach.calendar.ui.details.competition;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.views.LabelValueView;
import com.pelnenix.android.easycoach.views.MySwitch;

public class CompetitionDetailsFragment_ViewBinding implements Unbinder {

    /**
     * Fragment that receives the views; unbind sets it to null, which is how a second unbind call
     * is detected.
     */
    private CompetitionDetailsFragment target;

    /**
     * This field and the nine after it each hold a view that got a click listener, kept only so
     * unbind can remove that listener; the fragment holds its own typed reference to the same
     * view.
     */
    private View nameView;

    private View activityView;

    private View locationView;

    private View descriptionView;

    private View startDateView;

    private View startTimeView;

    private View endDateView;

    private View endTimeView;

    private View publicView;

    private View groupsView;

    /**
     * Every lookup uses findRequiredView, so a missing id throws IllegalStateException whose
     * message names the field and method from the description string, and castView throws if the
     * view has another class; either way the constructor stops part way, with the fragment fields
     * assigned before that point left set.
     */
    public CompetitionDetailsFragment_ViewBinding(final CompetitionDetailsFragment target, View view) {
        this.target = target;

        View view1 = Utils.findRequiredView(view, R.id.competitionDetailName, "field 'mNameView' and method 'handleNameClick'");
        target.mNameView = Utils.castView(view1, R.id.competitionDetailName, "field 'mNameView'", LabelValueView.class);
        nameView = view1;
        // The debouncing listener drops a click that arrives while an earlier debounced click is
        // still pending, so a fast double tap calls the handler once; the anonymous class holds
        // the fragment through the final target parameter until unbind removes it.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.handleNameClick(clickedView);
            }
        });
        View view2 = Utils.findRequiredView(view, R.id.competitionDetailActivity, "field 'mActivityView' and method 'handleActivityClick'");
        target.mActivityView = Utils.castView(view2, R.id.competitionDetailActivity, "field 'mActivityView'", LabelValueView.class);
        activityView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                // handleActivityClick takes no argument, so the clicked view is not passed on.
                target.handleActivityClick();
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.competitionDetailLocation, "field 'mLocationView' and method 'handleLocationClick'");
        target.mLocationView = Utils.castView(view3, R.id.competitionDetailLocation, "field 'mLocationView'", LabelValueView.class);
        locationView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                // castParam casts the clicked view to LabelValueView to match the handler's
                // parameter, throwing IllegalStateException that names doClick and
                // handleLocationClick on a mismatch; it is the same view castView has already
                // checked.
                target.handleLocationClick(Utils.castParam(clickedView, "doClick", 0, "handleLocationClick", 0, LabelValueView.class));
            }
        });
        // The priority spinner gets no listener and so no field of its own here, yet it is still
        // listed in mEditableFields below.
        View view4 = Utils.findRequiredView(view, R.id.competitionDetailPriority, "field 'mPrioritySpinner'");
        target.mPrioritySpinner = Utils.castView(view4, R.id.competitionDetailPriority, "field 'mPrioritySpinner'", Spinner.class);
        View view5 = Utils.findRequiredView(view, R.id.competitionDetailDescription, "field 'mDescriptionView' and method 'handleDescriptionClick'");
        target.mDescriptionView = Utils.castView(view5, R.id.competitionDetailDescription, "field 'mDescriptionView'", LabelValueView.class);
        descriptionView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.handleDescriptionClick(Utils.castParam(clickedView, "doClick", 0, "handleDescriptionClick", 0, LabelValueView.class));
            }
        });
        View view6 = Utils.findRequiredView(view, R.id.competitionDetailStartDate, "field 'mStartDateView' and method 'handleStartDateClick'");
        target.mStartDateView = Utils.castView(view6, R.id.competitionDetailStartDate, "field 'mStartDateView'", LabelValueView.class);
        startDateView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.handleStartDateClick(clickedView);
            }
        });
        View view7 = Utils.findRequiredView(view, R.id.competitionDetailStartTime, "field 'mStartTimeView' and method 'handleStartTimeClick'");
        // Start and end times are bound as plain TextView, not LabelValueView, so the fragment
        // only sees TextView methods on them.
        target.mStartTimeView = Utils.castView(view7, R.id.competitionDetailStartTime, "field 'mStartTimeView'", TextView.class);
        startTimeView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.handleStartTimeClick(clickedView);
            }
        });
        View view8 = Utils.findRequiredView(view, R.id.competitionDetailEndDate, "field 'mEndDateView' and method 'handleEndDateClick'");
        target.mEndDateView = Utils.castView(view8, R.id.competitionDetailEndDate, "field 'mEndDateView'", LabelValueView.class);
        endDateView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.handleEndDateClick(clickedView);
            }
        });
        View view9 = Utils.findRequiredView(view, R.id.competitionDetailEndTime, "field 'mEndTimeView' and method 'handleEndTimeClick'");
        target.mEndTimeView = Utils.castView(view9, R.id.competitionDetailEndTime, "field 'mEndTimeView'", TextView.class);
        endTimeView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.handleEndTimeClick(clickedView);
            }
        });
        // findRequiredViewAsType does the lookup and cast in one call, for views that need no
        // listener; neither label is added to mEditableFields.
        target.mAllDayLabel = Utils.findRequiredViewAsType(view, R.id.competitionDetailAllDayLabel, "field 'mAllDayLabel'", LabelValueView.class);
        target.mPriorityLabel = Utils.findRequiredViewAsType(view, R.id.competitionDetailPriorityLabel, "field 'mPriorityLabel'", LabelValueView.class);
        View view10 = Utils.findRequiredView(view, R.id.competitionDetailPublic, "field 'mPublicView' and method 'handlePublicClick'");
        target.mPublicView = Utils.castView(view10, R.id.competitionDetailPublic, "field 'mPublicView'", LabelValueView.class);
        publicView = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.handlePublicClick();
            }
        });
        View view11 = Utils.findRequiredView(view, R.id.competitionDetailGroups, "field 'mGroupsView' and method 'handleGroupsClick'");
        target.mGroupsView = Utils.castView(view11, R.id.competitionDetailGroups, "field 'mGroupsView'", LabelValueView.class);
        groupsView = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.handleGroupsClick();
            }
        });
        target.mAllDayToggle = Utils.findRequiredViewAsType(view, R.id.competitionDetailAllDayToggle, "field 'mAllDayToggle'", MySwitch.class);
        // Builds the fragment's editable list from twelve lookups in the order written, looking up
        // again the same views bound above. Because findRequiredView throws rather than returning
        // null, nothing is filtered out and the list has twelve entries.
        target.mEditableFields = Utils.listFilteringNull(
                Utils.findRequiredView(view, R.id.competitionDetailName, "field 'mEditableFields'"),
                Utils.findRequiredView(view, R.id.competitionDetailDescription, "field 'mEditableFields'"),
                Utils.findRequiredView(view, R.id.competitionDetailLocation, "field 'mEditableFields'"),
                Utils.findRequiredView(view, R.id.competitionDetailStartDate, "field 'mEditableFields'"),
                Utils.findRequiredView(view, R.id.competitionDetailEndDate, "field 'mEditableFields'"),
                Utils.findRequiredView(view, R.id.competitionDetailStartTime, "field 'mEditableFields'"),
                Utils.findRequiredView(view, R.id.competitionDetailEndTime, "field 'mEditableFields'"),
                Utils.findRequiredView(view, R.id.competitionDetailPublic, "field 'mEditableFields'"),
                Utils.findRequiredView(view, R.id.competitionDetailAllDayToggle, "field 'mEditableFields'"),
                Utils.findRequiredView(view, R.id.competitionDetailPriority, "field 'mEditableFields'"),
                Utils.findRequiredView(view, R.id.competitionDetailActivity, "field 'mEditableFields'"),
                Utils.findRequiredView(view, R.id.competitionDetailGroups, "field 'mEditableFields'"));
    }

    @Override
    public void unbind() {
        // Reads target into a local before clearing the field so the rest of the method can still
        // use it; the null check makes a second call throw IllegalStateException instead of
        // failing on the already-cleared view fields.
        CompetitionDetailsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these drops the fragment's references to its views and to mEditableFields, so
        // fragment code that runs after unbind sees null.
        target.mNameView = null;
        target.mActivityView = null;
        target.mLocationView = null;
        target.mPrioritySpinner = null;
        target.mDescriptionView = null;
        target.mStartDateView = null;
        target.mStartTimeView = null;
        target.mEndDateView = null;
        target.mEndTimeView = null;
        target.mAllDayLabel = null;
        target.mPriorityLabel = null;
        target.mPublicView = null;
        target.mGroupsView = null;
        target.mAllDayToggle = null;
        target.mEditableFields = null;

        // Removing each listener breaks the path from the view back to the fragment held by the
        // anonymous listener, then the field is cleared; only these ten views had listeners, so
        // only they appear here.
        nameView.setOnClickListener(null);
        nameView = null;
        activityView.setOnClickListener(null);
        activityView = null;
        locationView.setOnClickListener(null);
        locationView = null;
        descriptionView.setOnClickListener(null);
        descriptionView = null;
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
