/*
 * Connects a member's profile health fields to the health view. presentData sets editability (the
 * member is a user, or the rights allow editing profiles) and pushes all four values, with dates
 * formatted short or passed as null. The pick and show methods read the current value, using today
 * for a missing date, and ask the view to open an editor. Each change handler writes into the
 * profile, refreshes only its own row and then calls the base class's saveMemberProfile.
 */
package com.pelnenix.android.easycoach.crm.ui.member.health;

import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.model.MemberModel;
import com.pelnenix.android.easycoach.crm.ui.member.MemberBasePresenter;
import com.pelnenix.android.easycoach.data.ClubMemberRights;
import com.pelnenix.android.library.utils.DateUtils;

import org.joda.time.LocalDate;

public class MemberHealthPresenterImpl extends MemberBasePresenter implements MemberHealthPresenter
{
    public MemberHealthPresenterImpl(MemberHealthView view, Member member, ClubMemberRights memberRights, MemberModel model)
    {
        super(view, member, memberRights, model, null);
    }

    @Override
    public void presentData()
    {
        getView().enableEdit(getMember().isUser() || getUserRights().canEditProfiles());

        initLastCheckupDate();
        initNextCheckupDate();
        getView().initAllergies(getMember().getProfile().getAllergies());
        getView().initComment(getMember().getProfile().getMedicalComment());
    }

    private void initNextCheckupDate()
    {
        LocalDate localDate = getMember().getProfile().getNextCheckupDate();

        // A missing date reaches the view as null rather than being formatted.
        getView().initNextCheckupDate(localDate == null ? null : DateUtils.shortDate(localDate));
    }

    private void initLastCheckupDate()
    {
        LocalDate localDate = getMember().getProfile().getLastCheckupDate();

        getView().initLastCheckupDate(localDate == null ? null : DateUtils.shortDate(localDate));
    }

    @Override
    public void loadData()
    {
        // Nothing is fetched here; the member handed over by the parent fragment is presented as
        // it is.
        presentData();
    }

    @Override
    public void pickLastCheckupDate()
    {
        LocalDate localDate = getMember().getProfile().getLastCheckupDate();

        if(localDate == null)
        {
            // Without a stored date the picker opens on today, so it always starts on a valid day.
            localDate = LocalDate.now();
        }

        // Joda's getMonthOfYear is 1-based (March is 3); the fragment lowers it for the picker.
        getView()
                .showLastCheckupDatePicker(
                        localDate.getYear(),
                        localDate.getMonthOfYear(),
                        localDate.getDayOfMonth());
    }

    @Override
    public void pickNextCheckupDate()
    {
        LocalDate localDate = getMember().getProfile().getNextCheckupDate();

        if(localDate == null)
        {
            localDate = LocalDate.now();
        }

        getView()
                .showNextCheckupDatePicker(
                        localDate.getYear(),
                        localDate.getMonthOfYear(),
                        localDate.getDayOfMonth());
    }

    @Override
    public void showAllergiesInput()
    {
        getView().showAllergiesInput(getMember().getProfile().getAllergies());
    }

    @Override
    public void showMedicalCommentInput()
    {
        getView().showMedicalCommentInput(getMember().getProfile().getMedicalComment());
    }

    @Override
    public void onLastCheckupDateSet(int year, int month, int day)
    {
        // The date is stored as an ISO string, and initLastCheckupDate then reads it back from the
        // profile. The row therefore shows the stored value formatted short, and it is refreshed
        // before the save is started.
        getMember().getProfile().setLastCheckupDateString(DateUtils.isoDate(new LocalDate(year, month, day)));

        initLastCheckupDate();

        saveMemberProfile();
    }

    @Override
    public void onNextCheckupDateSet(int year, int month, int day)
    {
        getMember().getProfile().setNextCheckupDateString(DateUtils.isoDate(new LocalDate(year, month, day)));

        initNextCheckupDate();

        saveMemberProfile();
    }

    @Override
    public void onAllergiesChanged(String allergies)
    {
        // The text is stored and displayed exactly as received, with no trimming or empty check.
        getMember().getProfile().setAllergies(allergies);

        getView().initAllergies(allergies);

        saveMemberProfile();
    }

    @Override
    public void onCommentChanged(String commentString)
    {
        getMember().getProfile().setMedicalComment(commentString);

        getView().initComment(commentString);

        saveMemberProfile();
    }

    @Override
    public MemberHealthView getView()
    {
        // The constructor only accepts a MemberHealthView, so the base class's view can be
        // narrowed back to that type here.
        return (MemberHealthView) super.getView();
    }
}
