/*
 * Lists disciplines as text rows built in code. createView makes a centered TextView with a
 * selector background and a state-dependent text color, and bindData writes only the discipline
 * name. The constructor resolves the row height and color list once so that every row shares them.
 */
package com.pelnenix.android.easycoach.signup.ui.group;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.common.ListArrayAdapter;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.List;

public class SignUpGroupActivitiesAdapter extends ListArrayAdapter<Discipline, TextView> {

    int mRowMinimumHeight;
    ColorStateList mTextColorStateList;

    public SignUpGroupActivitiesAdapter(Context context, List<Discipline> objects) {
        super(context, objects);
        // The pixel height is converted once and truncated by the int cast, so a result of 96.5
        // gives rows at least 96 pixels tall.
        mRowMinimumHeight = (int)Utils.convertDpToPx(48, context);
        mTextColorStateList = Res.colorStateList(R.color.text_selector_selected_inverse);
    }

    @Override
    public TextView createView(Context context) {
        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.button_selector_signup_day);
        textView.setMinHeight(mRowMinimumHeight);
        textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        // Background and text color are state lists, so a row's look follows its view state rather
        // than anything set in bindData.
        textView.setTextColor(mTextColorStateList);
        return textView;
    }

    @Override
    public void bindData(Discipline item, TextView textView) {
        textView.setText(item.getName());
    }

}
