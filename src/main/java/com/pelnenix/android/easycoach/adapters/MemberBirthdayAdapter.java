/*
 * Shows MemberInfo entries as MemberBirthdayView rows and binds each entry's member, age and
 * birthday date into its view.
 */
package com.pelnenix.android.easycoach.adapters;

import android.content.Context;

import com.pelnenix.android.easycoach.common.ListArrayAdapter;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.views.member.MemberBirthdayView;

import java.util.List;

public class MemberBirthdayAdapter extends ListArrayAdapter<MemberInfo, MemberBirthdayView> {

    public MemberBirthdayAdapter(Context context, List<MemberInfo> data) {
        super(context, data);
    }

    @Override
    public MemberBirthdayView createView(Context context) {
        return new MemberBirthdayView(context);
    }

    @Override
    public void bindData(MemberInfo data, MemberBirthdayView view) {
        view.setMember(data.getMember());
        // Age and birthday date are taken from MemberInfo as given; nothing is computed here.
        view.initAge(data.getAge(), data.getBirthdayDate());
    }

}
