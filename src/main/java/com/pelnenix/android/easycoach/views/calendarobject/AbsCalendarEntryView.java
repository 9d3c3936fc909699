/*
 * Base for views that display a CalendarEntry. When the base class delivers an item, it is cast
 * and handed to onCalendarEntrySet, which looks up child views and resources, sets the title from
 * the subclass's getTitleName, and builds press-aware backgrounds from the entry's color.
 * Subclasses extend onCalendarEntrySet and call super first, so these fields are ready for their
 * own work. Passing an object that is not a CalendarEntry fails at the cast with a
 * ClassCastException.
 */
package com.pelnenix.android.easycoach.views.calendarobject;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.data.StripeDrawable;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;

public abstract class AbsCalendarEntryView extends AbsCalendarObjectView {

    protected View mBackgroundView;
    protected View mColorStripeView;
    protected View mBackgroundStripeView;

    protected int mDateColor;
    protected int mTodayColor;
    protected int mDateColorImportant;

    protected boolean mIsPortrait;
    protected int mBackgroundCornerRadius;

    public AbsCalendarEntryView(Context context) {
        super(context);
    }

    /**
     * Marked final so subclasses hook into onCalendarEntrySet rather than replace the cast.
     */
    @Override
    final void onCalendarItemSet(CalendarBaseObject calendarItem) {
        onCalendarEntrySet((CalendarEntry) calendarItem);
    }

    /**
     * initViews has to run first, because initColor reads mBackgroundCornerRadius and the views it
     * fills in.
     */
    void onCalendarEntrySet(CalendarEntry calendarEntry) {
        initViews();
        initName(calendarEntry);
        initColor(calendarEntry);
    }

    /**
     * Views and resources are looked up again on every set. A layout may lack a stripe view;
     * mColorStripeView is null-checked before use.
     */
    private void initViews() {
        mBackgroundView = findViewById(R.id.calendarObjectBackground);
        mColorStripeView = findViewById(R.id.calendarObjectColorStripe);
        mBackgroundStripeView = findViewById(R.id.calendarObjectBackgroundStripe);

        mDateColor = getResources().getColor(R.color.text_secondary);
        mTodayColor = getResources().getColor(R.color.accent);
        mDateColorImportant = getResources().getColor(R.color.text_primary);

        mIsPortrait = getResources().getBoolean(R.bool.portrait);
        mBackgroundCornerRadius = getResources().getDimensionPixelSize(R.dimen.calendar_object_view_background_corner_radius);
    }


    @Override
    public CalendarEntry getCalendarObject() {
        return (CalendarEntry) super.getCalendarObject();
    }

    private void initName(CalendarEntry calendarEntry) {
        TextView nameView = getNameView();
        if (nameView != null) {
            nameView.setText(getTitleName(calendarEntry));
        }
    }

    /**
     * The entry color drives everything here. The background uses it lightened by 0.7, while the
     * pressed state and the color stripe's pressed state use it lightened by 0.3. The stripe
     * overlay may be null for entries that are neither Event nor Competition.
     */
    private void initColor(CalendarEntry calendarEntry) {
        int color = calendarEntry.getColor(getContext());
        initBackground(calendarEntry, color, mBackgroundView);
        // add stripes to background stripe view
        ViewUtils.setBackgroundKeepPadding(mBackgroundStripeView, getBackgroundStripes());

        if (mColorStripeView != null) {
            int secondarySelectedColor = Utils.lightenColor(color, 0.3f);
            Drawable colorStripeSelector = getStateListDrawable(color, secondarySelectedColor, false);

            ViewUtils.setBackgroundKeepPadding(mColorStripeView, colorStripeSelector);
        }
    }

    /**
     * Package-private and non-final, so subclasses can replace how the background is drawn.
     */
    void initBackground(CalendarEntry calendarEntry, int color, View backgroundView) {
        int backgroundColor = Utils.lightenColor(color, 0.7f);
        int backgroundSelectedColor = Utils.lightenColor(color, 0.3f);

        Drawable backgroundSelector = getStateListDrawable(backgroundColor, backgroundSelectedColor, true);
        ViewUtils.setBackgroundKeepPadding(backgroundView, backgroundSelector);
    }

    abstract String getTitleName(CalendarEntry calendarEntry);

    /**
     * allCorners rounds all four corners. Otherwise the radii array, which GradientDrawable reads
     * as x/y pairs for top-left, top-right, bottom-right and bottom-left, rounds only the left
     * side: the stripe's shape.
     */
    private StateListDrawable getStateListDrawable(int normalColor, int pressedColor, boolean allCorners) {
        GradientDrawable gradientDrawableNormal = new GradientDrawable();
        gradientDrawableNormal.setColor(normalColor);

        GradientDrawable gradientDrawablePressed = new GradientDrawable();
        gradientDrawablePressed.setColor(pressedColor);

        if (allCorners) {
            gradientDrawableNormal.setCornerRadius(mBackgroundCornerRadius);
            gradientDrawablePressed.setCornerRadius(mBackgroundCornerRadius);
        } else {
            float[] radii = new float[]{
                    mBackgroundCornerRadius, mBackgroundCornerRadius,
                    0, 0, 0, 0,
                    mBackgroundCornerRadius, mBackgroundCornerRadius
            };
            gradientDrawableNormal.setCornerRadii(radii);
            gradientDrawablePressed.setCornerRadii(radii);
        }

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable picks the first matching state, so the empty catch-all state has to
        // stay last; pressed and focused share the lighter drawable.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawablePressed);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, gradientDrawablePressed);
        stateListDrawable.addState(new int[]{}, gradientDrawableNormal);

        return stateListDrawable;
    }

    /**
     * Events get the default stripes and Competitions the create(true) variant; any other entry
     * returns null.
     */
    private Drawable getBackgroundStripes() {
        CalendarEntry calendarEntry = getCalendarObject();
        Drawable backgroundDrawable = null;
        if (calendarEntry instanceof Event) {
            backgroundDrawable = StripeDrawable.create();
        } else if (calendarEntry instanceof Competition) {
            backgroundDrawable = StripeDrawable.create(true);
        }
        return backgroundDrawable;
    }
}
