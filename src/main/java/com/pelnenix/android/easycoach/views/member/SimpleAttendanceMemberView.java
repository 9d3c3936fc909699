/*
 * Binds a member and their attendance record onto the member_view layout. onMemberSet fills the
 * avatar and the name. The first-name letter and the member's colour appear first as a fallback
 * avatar. Glide then loads the photo from decoded base64 bytes, or from the member's picture value
 * when no bytes decode. A listener hides the letter once an image is ready and shows it again if
 * loading fails. onMemberAttendanceSet separately swaps the backgrounds of the RSVP icons, the
 * five attendance indicators and the two comment buttons to match a MemberInfo.
 */
package com.pelnenix.android.easycoach.views.member;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.utils.ReasonState;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;

/**
 * Layout for displaying athletes with their photos, names, RSVP status and attendance.
 */
public class SimpleAttendanceMemberView extends AbsAttendanceMemberView {

    /**
     * Created on first use and reused on later binds, so initIcon does not allocate a new listener
     * each time; both toggle the same letter view and differ only in model type.
     */
    private ImageLoadListener<String> mGlideStringListener;
    private ImageLoadListener<byte[]> mGlideByteListener;

    public SimpleAttendanceMemberView(Context context) {
        super(context);
    }

    public SimpleAttendanceMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleAttendanceMemberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    @LayoutRes
    protected int getLayoutRes() {
        return R.layout.member_view;
    }

    /**
     * initIcon runs first and also writes the initial letter through initLetter; the name follows.
     */
    @Override
    protected void onMemberSet(@NonNull Member member) {
        initIcon(member);
        initName(member);
    }

    /**
     * Delegates straight to initAttendance, where every drawable choice is made.
     */
    @Override
    protected void onMemberAttendanceSet(@NonNull MemberInfo info) {
        initAttendance(info);
    }

    /**
     * Each part (RSVP, attendance state, attendance comment, RSVP comment) is decided on its own,
     * so a null in one does not stop the others from being updated.
     */
    private void initAttendance(@NonNull MemberInfo info) {

        // With a null invitee status the RSVP icons are not touched at all, so they keep whatever
        // a previous bind set.
        if (info.getInviteeStatus() != null) {
            // Declined and going each hide the default dot and show the thumb icon; any other
            // status shows the filled circle and hides the thumb, so exactly one of the two RSVP
            // views is visible.
            if (info.getInviteeStatus() == CalendarEntryInvitee.InviteeStatus.DECLINED) {
                getRsvpDefaultIconViewIcon().setVisibility(GONE);
                getRsvpIconView().setVisibility(VISIBLE);
                getRsvpIconView().setBackgroundResource(R.drawable.thumb_down);

            } else if (info.getInviteeStatus() == CalendarEntryInvitee.InviteeStatus.GOING) {
                getRsvpDefaultIconViewIcon().setVisibility(GONE);
                getRsvpIconView().setVisibility(VISIBLE);
                getRsvpIconView().setBackgroundResource(R.drawable.thumb_up);
            } else {
                getRsvpDefaultIconViewIcon().setVisibility(VISIBLE);
                getRsvpIconView().setVisibility(GONE);
                getRsvpDefaultIconViewIcon().setBackgroundResource(R.drawable.circle_filled);
            }


        }


        // Every branch below writes all five indicators, so a rebound view never keeps a checked
        // icon from an earlier member; unmarked, unlisted states and a null state all give the
        // all-unchecked set.
        if (info.getAttendanceState() != null) {

            if (info.getAttendanceState().equals(ReasonState.attendedState)) {
                getPresentView().setBackgroundResource(R.drawable.ic_present_checked_20x20);
                getLateView().setBackgroundResource(R.drawable.ic_late_unchecked);
                getSickView().setBackgroundResource(R.drawable.ic_thermometer_unchecked_15x15);
                getExcusedView().setBackgroundResource(R.drawable.ic_excused_absence_unchecked_20x20);
                getUnExcusedView().setBackgroundResource(R.drawable.ic_unknown_absence_unchecked);

            } else if (info.getAttendanceState().equals(ReasonState.attended_LateState)) {
                getLateView().setBackgroundResource(R.drawable.ic_late_checked);
                getPresentView().setBackgroundResource(R.drawable.ic_present_checked_20x20);
                getSickView().setBackgroundResource(R.drawable.ic_thermometer_unchecked_15x15);
                getExcusedView().setBackgroundResource(R.drawable.ic_excused_absence_unchecked_20x20);
                getUnExcusedView().setBackgroundResource(R.drawable.ic_unknown_absence_unchecked);

            } else if (info.getAttendanceState().equals(ReasonState.missed_SickState)) {
                getSickView().setBackgroundResource(R.drawable.ic_thermometer_checked_20x20);
                getPresentView().setBackgroundResource(R.drawable.ic_present_unchecked_20x20);
                getLateView().setBackgroundResource(R.drawable.ic_late_unchecked);
                getExcusedView().setBackgroundResource(R.drawable.ic_excused_absence_unchecked_20x20);
                getUnExcusedView().setBackgroundResource(R.drawable.ic_unknown_absence_unchecked);

            } else if (info.getAttendanceState().equals(ReasonState.missed_explainedState)) {
                getExcusedView().setBackgroundResource(R.drawable.ic_excused_absence_checked_20x20);
                getPresentView().setBackgroundResource(R.drawable.ic_present_unchecked_20x20);
                getLateView().setBackgroundResource(R.drawable.ic_late_unchecked);
                getSickView().setBackgroundResource(R.drawable.ic_thermometer_unchecked_15x15);
                getUnExcusedView().setBackgroundResource(R.drawable.ic_unknown_absence_unchecked);

            } else if (info.getAttendanceState().equals(ReasonState.missed_unexplainedState)) {
                getUnExcusedView().setBackgroundResource(R.drawable.ic_unknown_absence_checked_20x20);
                getPresentView().setBackgroundResource(R.drawable.ic_present_unchecked_20x20);
                getLateView().setBackgroundResource(R.drawable.ic_late_unchecked);
                getSickView().setBackgroundResource(R.drawable.ic_thermometer_unchecked_15x15);
                getExcusedView().setBackgroundResource(R.drawable.ic_excused_absence_unchecked_20x20);

            } else if (info.getAttendanceState().equals(ReasonState.unmarkedState)) {

                getPresentView().setBackgroundResource(R.drawable.ic_present_unchecked_20x20);
                getLateView().setBackgroundResource(R.drawable.ic_late_unchecked);
                getSickView().setBackgroundResource(R.drawable.ic_thermometer_unchecked_15x15);
                getExcusedView().setBackgroundResource(R.drawable.ic_excused_absence_unchecked_20x20);
                getUnExcusedView().setBackgroundResource(R.drawable.ic_unknown_absence_unchecked);
            } else {
                getPresentView().setBackgroundResource(R.drawable.ic_present_unchecked_20x20);
                getLateView().setBackgroundResource(R.drawable.ic_late_unchecked);
                getSickView().setBackgroundResource(R.drawable.ic_thermometer_unchecked_15x15);
                getExcusedView().setBackgroundResource(R.drawable.ic_excused_absence_unchecked_20x20);
                getUnExcusedView().setBackgroundResource(R.drawable.ic_unknown_absence_unchecked);
            }

        } else {

            getPresentView().setBackgroundResource(R.drawable.ic_present_unchecked_20x20);
            getLateView().setBackgroundResource(R.drawable.ic_late_unchecked);
            getSickView().setBackgroundResource(R.drawable.ic_thermometer_unchecked_15x15);
            getExcusedView().setBackgroundResource(R.drawable.ic_excused_absence_unchecked_20x20);
            getUnExcusedView().setBackgroundResource(R.drawable.ic_unknown_absence_unchecked);
        }

        // A null or empty attendance comment shows the empty note icon and skips setComment; only
        // non-empty text is passed on.
        if (info.getmAttendanceComment() != null && !info.getmAttendanceComment().isEmpty()) {
            getCommentView().setBackgroundResource(R.drawable.ic_attendance_note_filled_20x20);

            setComment(info.getmAttendanceComment());
        } else {
            getCommentView().setBackgroundResource(R.drawable.ic_attendance_note_empty_20x20);
        }

        // The RSVP comment button is made visible in both branches; only its icon and whether
        // setRsvpComment is called depend on the text.
        if (info.getmInviteeComment() != null && !info.getmInviteeComment().isEmpty()) {
            getRsvpCommentView().setVisibility(VISIBLE);
            getRsvpCommentView().setBackgroundResource(R.drawable.ic_attendance_note_filled_20x20);
            setRsvpComment(info.getmInviteeComment());
        } else {
            getRsvpCommentView().setVisibility(VISIBLE);
            getRsvpCommentView().setBackgroundResource(R.drawable.ic_attendance_note_empty_20x20);
        }
    }

    /**
     * The letter and colour from initLetter act as the fallback avatar, the colour resource
     * doubles as Glide's placeholder, and the loaded photo replaces both.
     */
    void initIcon(Member member) {
        int color = initLetter(member);

        // The border tint is applied only when the layout's icon is a RoundedImageView; the colour
        // resource is resolved first, then passed with 0.2f through Utils.adjustColorAlpha.
        if (getIconView() instanceof RoundedImageView) {
            int adjustedColor = Utils.adjustColorAlpha(ContextCompat.getColor(getContext(), color), 0.2f);
            ((RoundedImageView) getIconView()).setBorderColor(adjustedColor);
        }

        // The base64 picture takes priority; a null decode result falls through to loading
        // member.getPicture() instead.
        byte[] bmpBytes = Utils.bytesFromBase64(member.getPicture64());

        if (bmpBytes != null) {
            if (mGlideByteListener == null) {
                mGlideByteListener = new ImageLoadListener<>(mLetterView);
            }

            // dontAnimate stops Glide's default transition from the placeholder; fitCenter scales
            // the image to fit the icon bounds.
            Glide.with(getContext())
                 .load(bmpBytes)
                 .placeholder(color)
                 .dontAnimate()
                 .fitCenter()
                 .listener(mGlideByteListener)
                 .into(getIconView());
        } else {
            if (mGlideStringListener == null) {
                mGlideStringListener = new ImageLoadListener<>(mLetterView);
            }

            Glide.with(getContext())
                    .load(member.getPicture())
                    .placeholder(color)
                    .dontAnimate()
                    .fitCenter()
                    .listener(mGlideStringListener)
                    .into(getIconView());
        }
    }

    void initName(Member member) {
        getNameView().setText(member.getName());
    }

    /**
     * Shows the upper-cased first-name letter and returns the member's colour resource id, which
     * initIcon resolves for the border and also uses as the placeholder.
     */
    int initLetter(Member member) {
        String letter = member.getFirstNameLetter();
        getLetterView().setText(letter.toUpperCase());
        return member.getColorRes();
    }

    /**
     * Shows the given view when a load fails and hides it when an image is ready. Both callbacks
     * return false, so Glide still updates the target itself with the image or its fallback
     * drawable.
     */
    private static class ImageLoadListener<T> implements RequestListener<Drawable> {

        private View mToggleVisibilityView;

        public ImageLoadListener(View toggleVisibilityView) {
            mToggleVisibilityView = toggleVisibilityView;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            ViewUtils.setVisibility(mToggleVisibilityView, true);
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            ViewUtils.setVisibility(mToggleVisibilityView, false);
            return false;
        }
    }
}
