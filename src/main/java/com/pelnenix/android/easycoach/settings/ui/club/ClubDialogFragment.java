/*
 * Full-screen dialog that hosts the club tabs screen. The factory stores the club id in the
 * arguments, and once the view exists, the club fragment for that id is put in as a child.
 */
package com.pelnenix.android.easycoach.settings.ui.club;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.utils.FragmentUtils;

public class ClubDialogFragment extends EasyCoachBaseDialogFragment {

    public static final String ARG_CLUB_ID = "club_id";

    public static ClubDialogFragment newInstance (long clubId) {
        ClubDialogFragment fragment = new ClubDialogFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CLUB_ID, clubId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ViewGroup.LayoutParams getSize() {
        // Match-parent in both directions makes the dialog fill the screen.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_club_container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after the view exists. newInstance must have set the arguments, or
        // getArguments() is null here.
        FragmentUtils.replaceChildFragment(ClubDialogFragment.this, android.R.id.content,
                 ClubFragment.newInstance(getArguments().getLong(ARG_CLUB_ID)));
    }
}
