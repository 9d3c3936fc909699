/*
 * Adapts a list of MemberNote entries into MemberNoteView rows. Each row view it creates gets the
 * one menu listener supplied at construction, so menu clicks from any note reach the same handler.
 * Binding a row only hands that row's note to its view.
 */
package com.pelnenix.android.easycoach.crm.ui.member.notes;

import android.content.Context;

import com.pelnenix.android.easycoach.common.ListArrayAdapter;
import com.pelnenix.android.easycoach.crm.data.MemberNote;
import com.pelnenix.android.easycoach.views.member.MemberNoteView;

import java.util.List;

public class MemberNotesAdapter extends ListArrayAdapter<MemberNote, MemberNoteView> {

    private MemberNoteView.OnMemberNoteMenuClickListener mListener;

    public MemberNotesAdapter(Context context, List<MemberNote> entries, MemberNoteView.OnMemberNoteMenuClickListener listener) {
        super(context, entries);
        mListener = listener;
    }

    @Override
    public MemberNoteView createView(Context context) {
        MemberNoteView view = new MemberNoteView(context);
        view.setOnMemberNoteEditClickListener(mListener);
        return view;
    }

    @Override
    public void bindData(MemberNote entry, MemberNoteView view) {
        view.setNote(entry);
    }
}
