/*
 * Presents a group workout's timeline, training parts and ability charts to a
 * GroupWorkoutAbilityManagerView. loadData keeps the context and starts a background task. That
 * task asks the model for earlier workouts of the same group in the month up to this workout's
 * date and builds chart views from them. loadData then works out whether the workout is today,
 * starts a per-second timer on the presenter's Handler, and presents the current data. The timer
 * reposts itself only while the workout is today, and the view must call stopTimelineRunnable to
 * end it. A save from the edit dialog writes the workout, posts a bus event and runs loadData
 * again.
 */
package com.pelnenix.android.easycoach.calendar.ui.details.workout.abilitymanager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.pelnenix.android.easycoach.calendar.data.Ability;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.calendar.data.WorkoutTrainingPart;
import com.pelnenix.android.easycoach.calendar.model.GroupWorkoutModel;
import com.pelnenix.android.easycoach.calendar.ui.CalendarBaseObjectBasePresenter;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.views.WorkoutAbilityGeneralSpecificView;
import com.pelnenix.android.easycoach.views.WorkoutAbilityView;
import com.pelnenix.android.easycoach.views.WorkoutTimelineView;
import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class GroupWorkoutAbilityManagerPresenterImpl extends CalendarBaseObjectBasePresenter implements GroupWorkoutAbilityManagerPresenter, WorkoutTimelineEditDialogFragment.WorkoutTimelineSaveListener {
    private static final String TAG = GroupWorkoutAbilityManagerPresenterImpl.class.getSimpleName();
    /**
     * Sentinel sent to the view when the workout is today but has no start time string.
     */
    private static final int START_TIME_NOT_SET = -1;
    /**
     * Passed to the model's loadForAbilityManager together with the one-month date range.
     */
    private static final int PREVIOUS_WORKOUTS_COUNT = 4;

    /**
     * Set by initStartTimeStampAndToday; decides whether the timer reposts itself and is forwarded
     * to the view on every tick.
     */
    private boolean mWorkoutIsToday;
    /**
     * Epoch millis of the start when the workout is today and has a start time, START_TIME_NOT_SET
     * when it is today without one, and 0 when it is not today.
     */
    private long mWorkoutStartTimeStamp;
    /**
     * Null until loadData runs; onTrainingPartsSaved reloads with it only when it is set.
     */
    private Context mActivityContext;
    /**
     * Each run pushes the elapsed whole seconds (or the sentinel) to the view, then reposts itself
     * on the next full second while the workout is today.
     */
    private final Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();

            // Update timer
            if (mWorkoutStartTimeStamp == START_TIME_NOT_SET) {
                getView().updateTimelineDuration(START_TIME_NOT_SET, mWorkoutIsToday);
            } else {
                // Integer division truncates, e.g. start 1,000,000 ms and now 1,065,400 ms give 65
                // seconds.
                long secondsSinceWorkoutStarted = (int) ((now - mWorkoutStartTimeStamp) / 1000);
                getView().updateTimelineDuration((int) secondsSinceWorkoutStarted, mWorkoutIsToday);
            }

            // Start new runnable with full second delay
            if (mWorkoutIsToday) {
                // Aligns the next tick to a second boundary: now % 1000 = 400 gives a 600 ms
                // delay, and an exact boundary gives a full 1000 ms.
                long delay = 1000 - now % 1000;
                mTimeHandler.postDelayed(this, delay);
            }
        }
    };
    /**
     * A Handler built with no looper uses the constructing thread's looper, so every tick runs on
     * that thread.
     */
    private final Handler mTimeHandler = new Handler();

    public GroupWorkoutAbilityManagerPresenterImpl(GroupWorkoutAbilityManagerView view, GroupWorkout workout, GroupWorkoutModel model) {
        super(view, workout, model);
    }

    @Override
    protected GroupWorkoutAbilityManagerView getView() {
        return (GroupWorkoutAbilityManagerView) super.getView();
    }

    protected GroupWorkout getWorkout() {
        return (GroupWorkout) getBaseObject();
    }

    @Override
    public GroupWorkoutModel getModel() {
        return (GroupWorkoutModel) super.getModel();
    }

    @Override
    public void presentData() {
        GroupWorkout workout = getWorkout();
        getView().enableFields(workout.userCanEdit());

        getView().initTimelineDuration(workout.getDuration());
        getView().initTrainingParts(workout.getTrainingParts());
    }

    /**
     * The ability charts arrive later through onPostExecute, after presentData has already shown
     * the timeline. Calling this again rebuilds the charts and restarts the timer.
     */
    @Override
    public void loadData(Context context) {
        mActivityContext = context;
        Utils.execute(new LoadAbilitiesTask(context));

        initStartTimeStampAndToday();

        presentData();
    }

    @Override
    public void stopTimelineRunnable() {
        mTimeHandler.removeCallbacks(mTimeRunnable);
    }

    /**
     * Called by the fragment on a duration-changed bus event; copies the workout's current
     * duration into the timeline and persists the workout.
     */
    @Override
    public void handleDurationChange(WorkoutTimelineView timeline) {
        timeline.setDuration(getWorkout().getDuration());
        saveBaseObject();
    }

    @Override
    public void startTimelineRunnable() {
        // Each run reposts itself, so posting without removing first would start a second chain
        // and tick twice per second.
        stopTimelineRunnable();
        mTimeHandler.post(mTimeRunnable);
    }

    private void initStartTimeStampAndToday() {
        DateTime startDateTime = getWorkout().getStartDateTime();
        mWorkoutIsToday = Utils.isToday(startDateTime);
        if (mWorkoutIsToday) {
            mWorkoutStartTimeStamp = (getWorkout().getStartTimeString() == null) ? START_TIME_NOT_SET : startDateTime.getMillis();
        } else {
            // Not today: the single run triggered below does not reschedule, so the timeline gets
            // one update only.
            mWorkoutStartTimeStamp = 0;
        }
        startTimelineRunnable();
    }

    @Override
    public void showEditTrainingPartsDialog() {
        // The dialog gets the workout id and current duration, and this presenter registers itself
        // so onTrainingPartsSaved receives the result.
        WorkoutTimelineEditDialogFragment fragment = WorkoutTimelineEditDialogFragment.newInstance(getWorkout().getId(), getWorkout().getDuration());
        fragment.setWorkoutTimelineSaveListener(this);
        getView().showEditTrainingPartsDialog(fragment);
    }

    @Override
    public void onTrainingPartsSaved(int duration, List<WorkoutTrainingPart> trainingParts) {
        // List.equals compares element by element with WorkoutTrainingPart.equals, so saving
        // identical data writes, posts and logs nothing.
        if (getWorkout().getDuration() != duration || !getWorkout().getTrainingParts().equals(trainingParts)) {
            getWorkout().setDuration(duration);
            getWorkout().setTrainingParts(trainingParts);
            saveBaseObject();
            bus().post(new BusEvents.BusEventWorkoutTrainingPartsSaved());

            logAnalyticsEvent(trainingParts);

            // Reload rebuilds the charts and restarts the timer with the new parts; it is skipped
            // if loadData has never run.
            if (mActivityContext != null) {
                loadData(mActivityContext);
            }
        }
    }

    /**
     * Logs one event with a parameter per part, keyed by the part's type and valued with its
     * formatted duration; nothing is logged when Utils.isEmpty reports the list empty.
     */
    private void logAnalyticsEvent(List<WorkoutTrainingPart> trainingParts) {
        if (!Utils.isEmpty(trainingParts)) {
            LogEvent logEvent = new LogEvent(LogEvent.EventL.WORKOUT_TRAINING_PARTS);
            for (WorkoutTrainingPart trainingPart : trainingParts) {
                logEvent.param(trainingPart.getTrainingPart().getType(), Utils.getHMMSS(trainingPart.getDuration(), true));
            }
            LogUtils.onEvent(logEvent);
        }
    }

    /**
     * Builds, in the background, one general/specific view and then one WorkoutAbilityView per
     * entry of Ability.ALL_TYPES, in that order, and hands the list to the view in onPostExecute.
     */
    private class LoadAbilitiesTask extends AsyncTask<Void, Void, List<View>> {
        private Context context;

        public LoadAbilitiesTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<View> doInBackground(Void... params) {
            List<View> abilityViews = new ArrayList<>();

            LocalDate date = getWorkout().getStartDate();
            // The range runs from one month before the workout's start date up to that date.
            LocalDate until = date.minusMonths(1);

            // Get specific, general and abilities from previous workouts
            DateRange range = new DateRange(until, date);
            List<GroupWorkout> previousWorkouts = getModel().loadForAbilityManager(getWorkout().getGroup().getId(), range, PREVIOUS_WORKOUTS_COUNT);

            WorkoutAbilityGeneralSpecificView abilityGeneralSpecificView = new WorkoutAbilityGeneralSpecificView(context);
            // Stores specific, general and ability point counts per day
            Map<String, AbilityHelper> dayMap = new LinkedHashMap<>();
            for (GroupWorkout groupWorkout : previousWorkouts) {
                // Create map entry if not exists
                if (dayMap.get(groupWorkout.getStartDateString()) == null) {
                    dayMap.put(groupWorkout.getStartDateString(), new AbilityHelper());
                }
                // Abilities are stored on each workout here so the per-type loop below can read
                // them without loading again.
                groupWorkout.setAbilities(getModel().loadAbilities(groupWorkout.getId()));
                // Add ability max points for every day
                for (String ability : groupWorkout.getAbilities().keySet()) {
                    // Sums per ability per day, e.g. two workouts on one day each scoring 3.0 on
                    // an ability give 6.0.
                    dayMap.get(groupWorkout.getStartDateString()).addMaxPoints(ability, groupWorkout.getAbilities().get(ability).getPoints());
                }

                int generalDuration = 0;
                int specificDuration = 0;
                // Add specific and general times
                for (WorkoutTrainingPart trainingPart : groupWorkout.getTrainingParts()) {
                    if (trainingPart.isSpecific()) {
                        specificDuration += trainingPart.getDuration();
                    } else {
                        generalDuration += trainingPart.getDuration();
                    }
                }
                Logger.d(TAG, "Specific duration: " + specificDuration + " general duration: " + generalDuration);
                dayMap.get(groupWorkout.getStartDateString()).addDurations(specificDuration, generalDuration);
            }

            // Add bars to bar view
            for (String key : dayMap.keySet()) {
                AbilityHelper abilityHelper = dayMap.get(key);
                // new LocalDate(key) parses the stored day string, so that string must be in a
                // form Joda accepts.
                abilityGeneralSpecificView.addBars(new LocalDate(key), abilityHelper.generalDuration, abilityHelper.specificDuration);
            }
            abilityViews.add(abilityGeneralSpecificView);

            // Get the highest max points over all days
            double emptyWorkoutMaxPoints = 0;
            for (String key : dayMap.keySet()) {
                emptyWorkoutMaxPoints = Math.max(dayMap.get(key).getMaxPoints(), emptyWorkoutMaxPoints);
            }
            Logger.d(TAG, "Max points: " + emptyWorkoutMaxPoints);

            int abilityIndex = 0;
            // Gather all days on which you have an ability score for a single ability and draw a diagram for it
            for (String typeKey : Ability.ALL_TYPES) {
                WorkoutAbilityView abilityView = new WorkoutAbilityView(context);
                // A zero-point Ability of this type is set on the view together with its position
                // in ALL_TYPES.
                abilityView.setAbility(new Ability(context, typeKey, 0), abilityIndex);
                for (GroupWorkout groupWorkout : previousWorkouts) {
                    Ability ability = groupWorkout.getAbilities().get(typeKey);
                    if (ability != null) {
                        // Entries normally exist from the first loop; this only creates one if a
                        // day is still missing.
                        if (dayMap.get(groupWorkout.getStartDateString()) == null) {
                            dayMap.put(groupWorkout.getStartDateString(), new AbilityHelper());
                        }
                        // Each type writes only its own key, so sharing dayMap across types keeps
                        // their sums apart.
                        dayMap.get(groupWorkout.getStartDateString()).addPoints(typeKey, ability.getPoints());
                    }
                }

                // Draw bars for ability
                for (String key : dayMap.keySet()) {
                    AbilityHelper abilityHelper = dayMap.get(key);
                    // Every entry is seeded with all ALL_TYPES keys at 0, so the unboxing here
                    // always gets a value.
                    double points = abilityHelper.abilityPoints.get(typeKey);
                    // Both maps take the same ability points, so with non-negative points the
                    // fraction lies in 0 to 1. For example, 3 points on a scale of 6 gives 0.5,
                    // and a zero scale gives 0 instead of dividing by zero.
                    float percentOfEmptyWorkout = emptyWorkoutMaxPoints > 0 ? (float) (points / emptyWorkoutMaxPoints) : 0f;
                    abilityView.addBar(new LocalDate(key), percentOfEmptyWorkout);
                    Logger.d(TAG, typeKey + " - " + key + " - " + points + " - " + percentOfEmptyWorkout);
                }
                abilityIndex++;
                abilityViews.add(abilityView);
            }
            return abilityViews;
        }

        @Override
        protected void onPostExecute(List<View> views) {
            super.onPostExecute(views);
            getView().initAbilityViews(views);
        }
    }

    /**
     * Per-day accumulator of ability sums and specific and general durations. The constructor
     * seeds each ALL_TYPES key with 0 so that addPoints and addMaxPoints can read before adding. A
     * key outside ALL_TYPES would read null and fail when unboxed.
     */
    public static class AbilityHelper {
        private Map<String, Double> abilityPoints = new LinkedHashMap<>();
        private Map<String, Double> abilityMaxPoints = new LinkedHashMap<>();
        private int specificDuration;
        private int generalDuration;

        private AbilityHelper() {
            for (String key : Ability.ALL_TYPES) {
                abilityPoints.put(key, 0D);
                abilityMaxPoints.put(key, 0D);
            }
        }

        public void addDurations(int specificDuration, int generalDuration) {
            this.specificDuration += specificDuration;
            this.generalDuration += generalDuration;
        }

        public void addPoints(String ability, double points) {
            abilityPoints.put(ability, abilityPoints.get(ability) + points);
        }

        public void addMaxPoints(String ability, double maxPoints) {
            abilityMaxPoints.put(ability, abilityMaxPoints.get(ability) + maxPoints);
        }

        /**
         * Returns the highest summed points of any single ability that day, and 0 when none were
         * added.
         */
        public double getMaxPoints() {
            double higestSum = 0;
            for (String key : Ability.ALL_TYPES) {
                higestSum = Math.max(abilityMaxPoints.get(key), higestSum);
            }
            return higestSum;
        }
    }
}
