package com.pelnenix.android.easycoach.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch. Turned on means checked, so isTurnedOn and setTurnedOn are the same as isChecked
 * and setChecked and report through the OnCheckedChangeListener.
 */
public class MySwitch extends SwitchCompat {

    public MySwitch(Context context) {
        super(context);
    }

    public MySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isTurnedOn() {
        return isChecked();
    }

    public void setTurnedOn(boolean on) {
        setChecked(on);
    }
}
