/*
 * Base layout for calendar items. The constructor inflates the subclass's layout, binds
 * ButterKnife and finds the shared name view. setCalendarObject stores the item, then calls the
 * subclass hook. Clicks on the whole view are forwarded, together with the stored item, to an
 * optional listener.
 */
package com.pelnenix.android.easycoach.views.calendarobject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;

public abstract class AbsCalendarObjectView extends RelativeLayout implements View.OnClickListener {

    private CalendarBaseObject mCalendarItem;
    TextView mNameView;
    private CalendarObjectViewClickListener mListener;

    public AbsCalendarObjectView(Context context) {
        this(context, null);
    }

    public AbsCalendarObjectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsCalendarObjectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // ViewGroups skip onDraw by default; clearing this flag lets subclasses draw.
        setWillNotDraw(false);
        init(context);
    }

    public void setCalendarObject(CalendarBaseObject calendarItem) {
        mCalendarItem = calendarItem;
        onCalendarItemSet(calendarItem);
    }

    public CalendarBaseObject getCalendarObject() {
        return mCalendarItem;
    }

    TextView getNameView() {
        return mNameView;
    }

    private void init(Context context) {
        // getLayoutRes runs during the superclass constructor, before subclass fields are
        // initialized, so it can only return constants.
        inflate(context, getLayoutRes(), this);
        ButterKnife.bind(this);
        mNameView = findViewById(R.id.calendarObjectName);
    }

    abstract int getLayoutRes();

    abstract void onCalendarItemSet(CalendarBaseObject calendarItem);

    /**
     * This overload registers the view itself as the platform click listener. onClick then checks
     * mListener, so passing null makes the view clickable but silent.
     */
    public void setOnClickListener(CalendarObjectViewClickListener listener) {
        mListener = listener;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            mListener.onCalendarObjectViewClick(this, getCalendarObject());
        }
    }

    public interface CalendarObjectViewClickListener {
        void onCalendarObjectViewClick(View view, CalendarBaseObject calendarObject);
    }
}
