/*
 * Presents and edits the club section of a member's profile. loadData reads the selected club id
 * from preferences, then presentData pushes each club field of the member's profile into the view,
 * starts a background query for the member's groups, and renders the heard-from choice and
 * member-since date. Each show…Input method opens a text picker or asks the view for a picker. The
 * chosen value, or pasted text, goes through a handler that writes the profile, refreshes that
 * view field and calls saveMemberProfile. The member, rights, model and fragment manager all come
 * from the base presenter.
 */
package com.pelnenix.android.easycoach.crm.ui.member.club;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.crm.model.MemberModel;
import com.pelnenix.android.easycoach.crm.ui.member.MemberBasePresenter;
import com.pelnenix.android.easycoach.data.ClubMemberRights;
import com.pelnenix.android.easycoach.pickers.TextPickerDialogFragment;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.DateUtils;

import java.util.List;

import org.joda.time.LocalDate;

public class MemberClubInfoPresenterImpl extends MemberBasePresenter implements MemberClubInfoPresenter {
    /**
     * Selected club id read by the background group query; it is set only in loadData, so until
     * loadData runs it holds the default 0.
     */
    private long mClubId;

    public MemberClubInfoPresenterImpl(MemberClubInfoView view, Member member,
                                       ClubMemberRights memberRights, MemberModel model,
                                       FragmentManager fragmentManager) {
        super(view, member, memberRights, model, fragmentManager);
    }

    @Override
    public void loadData() {
        // Must come before presentData, because the group query started there reads mClubId.
        mClubId = PrefUtils.loadSelectedClub();

        presentData();
    }

    @Override
    public void presentData() {
        // Editing is allowed when getMember().isUser() is true or the rights permit profile edits;
        // without both the screen is read-only.
        getView().enableEdit(getMember().isUser() || getUserRights().canEditProfiles());
        getView().initCanHelp(getMember().getProfile().getClubCanHelp());
        getView().initInternalId(getMember().getProfile().getClubInternalId());
        getView().initInvoicingComment(getMember().getProfile().getClubInvoicingComment());
        getView().initOtherSports(getMember().getProfile().getClubOtherSports());
        getView().initOtherComment(getMember().getProfile().getClubOtherComment());

        // Groups arrive asynchronously, so the other fields are shown first and the group line
        // fills in after the query returns.
        initGroups();
        initHeardFrom();

        initMemberSinceDate();
    }

    private void initGroups() {
        Utils.execute(new AsyncTask<Void, Void, List<Group>>() {
            @Override
            protected List<Group> doInBackground(Void... voids) {
                // Runs off the main thread and queries the model for this club's groups that
                // include this member.
                return getModel().loadGroups(mClubId, getMember().getId());
            }

            @Override
            protected void onPostExecute(List<Group> groups) {
                // Runs on the UI thread. An empty result gives null text with showAddMessage true;
                // otherwise groups are joined by their toString, e.g. groups A and B give "A, B"
                // with showAddMessage false.
                super.onPostExecute(groups);

                final String groupsStr;

                if (Utils.isEmpty(groups)) {
                    groupsStr = null;
                } else {
                    groupsStr = TextUtils.join(", ", groups);
                }

                getView().initGroups(groupsStr,
                        groupsStr == null ? true : false);
            }
        });
    }

    private void initHeardFrom() {
        // The free text is passed only when the choice is OTHER, so stored other-text is hidden
        // for any other choice, and a null choice also gets null text.
        final MemberProfile.MemberProfileClub.MemberClubHeardFrom heardFrom =
                getMember().getProfile().getClubHeardFrom();

        String heardFromOther = null;
        if (MemberProfile.MemberProfileClub.MemberClubHeardFrom.OTHER == heardFrom) {
            heardFromOther = getMember().getProfile().getClubHeardFromOther();
        }

        getView().initHeardFrom(heardFrom, heardFromOther);
    }

    private void initMemberSinceDate() {
        // A missing date is sent as null rather than formatted, so the view shows it as unset.
        final LocalDate date = getMember().getProfile().getClubMemberSinceDate();

        getView().initMemberSince(
                date == null ? null : DateUtils.shortDate(date));
    }

    @Override
    public void pickMemberSince() {
        // Preselects the stored date or, when none is set, today; the month is Joda's
        // month-of-year (1 for January), passed unchanged to the view.
        LocalDate date = getMember().getProfile().getClubMemberSinceDate();
        if (date == null) {
            date = LocalDate.now();
        }

        getView().showMemberSinceDatePicker(
                date.getYear(),
                date.getMonthOfYear(),
                date.getDayOfMonth());
    }

    @Override
    public void showCanHelpInput(String title, String hint) {
        // Single-line text picker prefilled with the current value; the listener routes the chosen
        // text to handleCanHelpSet.
        TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener() {
            @Override
            public void onValueChanged(View view, String selected) {
                handleCanHelpSet(selected);
            }
        }, title, getMember().getProfile().getClubCanHelp(), hint)
                .show(getFragmentManager(), "TextPickerDialogFragment");
    }

    /**
     * Same three steps as every handler here: update the in-memory profile, refresh the view from
     * the new value, then persist with saveMemberProfile.
     */
    private void handleCanHelpSet(String selected) {
        getMember().getProfile().setClubCanHelp(selected);
        getView().initCanHelp(selected);
        saveMemberProfile();
    }

    @Override
    public void showInvoicingCommentInput(String title, String hint) {
        TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener() {
            @Override
            public void onValueChanged(View view, String selected) {
                handleInvoicingCommentSet(selected);
            }
        }, title, getMember().getProfile().getClubInvoicingComment(), hint)
                .show(getFragmentManager(), "TextPickerDialogFragment");
    }

    private void handleInvoicingCommentSet(String selected) {
        getMember().getProfile().setClubInvoicingComment(selected);
        getView().initInvoicingComment(selected);
        saveMemberProfile();
    }

    @Override
    public void showInternalIdInput(String title, String hint) {
        TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener() {
            @Override
            public void onValueChanged(View view, String selected) {
                handleInternalIdSet(selected);
            }
        }, title, getMember().getProfile().getClubInternalId(), hint)
                .show(getFragmentManager(), "TextPickerDialogFragment");
    }

    @Override
    public void showHeardFromInput(String title, String hint) {
        // Title and hint are unused; the view shows its own choice picker seeded with the current
        // value, and its result returns through onClubHeardFromSet.
        getView().showHeardFromPicker(getMember().getProfile().getClubHeardFrom());
    }

    @Override
    public void showHeardFromOtherInput(String title, String hint) {
        final TextPickerDialogFragment fragment =
                TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener() {
                    @Override
                    public void onValueChanged(View view, String selected) {
                        handleHeardFromOtherSet(selected);
                    }
                }, title, getMember().getProfile().getClubHeardFromOther(), hint);
        // Heard-from-other, other sports and other comment use a multiline picker; the can-help,
        // invoicing and internal-id pickers do not call setMultiline.
        fragment.setMultiline();
        fragment.show(getFragmentManager(), "TextPickerDialogFragment");
    }

    @Override
    public void showOtherSportsInput(String title, String hint) {
        final TextPickerDialogFragment fragment =
                TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener() {
                    @Override
                    public void onValueChanged(View view, String selected) {
                        handleOtherSportsSet(selected);
                    }
                }, title, getMember().getProfile().getClubOtherSports(), hint);
        fragment.setMultiline();
        fragment.show(getFragmentManager(), "TextPickerDialogFragment");
    }

    @Override
    public void showOtherCommentInput(String title, String hint) {
        final TextPickerDialogFragment fragment =
                TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener() {
                    @Override
                    public void onValueChanged(View view, String selected) {
                        handleOtherCommentSet(selected);
                    }
                }, title, getMember().getProfile().getClubOtherComment(), hint);
        fragment.setMultiline();
        fragment.show(getFragmentManager(), "TextPickerDialogFragment");
    }



    @Override
    public void onMemberSinceDateSet(int year, int monthOfYear, int dayOfMonth) {
        // Joda LocalDate takes a 1-based month and throws on an impossible date such as day 31 of
        // month 4.
        final LocalDate date = new LocalDate(
                year, monthOfYear, dayOfMonth);

        // Stored as the string from DateUtils.isoDate; initMemberSinceDate then re-reads the
        // profile's date, so the shown text comes from what was stored.
        getMember().getProfile().setClubMemberSinceDateString(DateUtils.isoDate(date));

        initMemberSinceDate();
        saveMemberProfile();
    }

    private void handleInternalIdSet(String selected) {
        getMember().getProfile().setClubInternalId(selected);
        getView().initInternalId(selected);
        saveMemberProfile();
    }

    private void handleHeardFromOtherSet(String selected) {
        getMember().getProfile().setClubHeardFromOther(selected);
        // Refreshes through initHeardFrom because the view takes the choice and the free text
        // together.
        initHeardFrom();
        saveMemberProfile();
    }

    @Override
    public void onClubHeardFromSet(MemberProfile.MemberProfileClub.MemberClubHeardFrom heardFrom) {
        getMember().getProfile().setClubHeardFrom(heardFrom);
        initHeardFrom();
        saveMemberProfile();

        // Choosing OTHER saves first, then opens the multiline prompt for the detail text, with
        // the localized please-specify string as both title and hint; the text is saved again when
        // entered.
        if (heardFrom == MemberProfile.MemberProfileClub.MemberClubHeardFrom.OTHER) {
            final String message =
                    Res.string(R.string.fragment_member_profile_please_specify);

            showHeardFromOtherInput(message, message);
        }
    }

    private void handleOtherCommentSet(String selected) {
        getMember().getProfile().setClubOtherComment(selected);
        getView().initOtherComment(selected);
        saveMemberProfile();
    }

    private void handleOtherSportsSet(String selected) {
        getMember().getProfile().setClubOtherSports(selected);
        getView().initOtherSports(selected);
        saveMemberProfile();
    }


    /**
     * Pasted text takes the same path as a picked value, so it is written to the profile, shown
     * and saved at once.
     */
    @Override
    public void pasteOtherSports(String text) {
        handleOtherSportsSet(text);
    }

    @Override
    public void pasteOtherComment(String text) {
        handleOtherCommentSet(text);
    }

    @Override
    public void pasteCanHelp(String text) {
        handleCanHelpSet(text);
    }

    @Override
    public void pasteInternalId(String text) {
        handleInternalIdSet(text);
    }

    @Override
    public void pasteInvoicingComment(String text) {
        handleInvoicingCommentSet(text);
    }

    @Override
    public MemberClubInfoView getView() {
        // Narrows the base presenter's view to the club view type so its club-specific init
        // methods can be called.
        return (MemberClubInfoView) super.getView();
    }
}
