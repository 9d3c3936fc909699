/*
 * Creates the placeholder views shown when a list or screen has nothing to display. BaseEmptyView
 * inflates a title-and-description layout and inserts itself into the given container, or into a
 * list's parent just before the list, first removing any view that already carries the
 * android.R.id.empty id. build chooses the title and the optional left and right description texts
 * from the fragment's class and throws for classes it does not know. It then calls init, which
 * either colours a caller-supplied description between those texts or places an icon between them.
 * ListEmptyView is a lighter centred TextView inserted beside a list without replacing anything.
 */
package com.pelnenix.android.easycoach.helpers;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.ui.contacts.CalendarEntryContactsFragment;
import com.pelnenix.android.easycoach.calendar.ui.invitees.CalendarEntryInviteesView;
import com.pelnenix.android.easycoach.calendar.ui.managers.CalendarEntryManagersView;
import com.pelnenix.android.easycoach.calendar.ui.managers.GroupWorkoutCoachesFragment;
import com.pelnenix.android.easycoach.calendar.ui.participants.CalendarEntryParticipantsView;
import com.pelnenix.android.easycoach.calendar.ui.schedule.CalendarScheduleDialogFragment;
import com.pelnenix.android.easycoach.community.ui.comment.CommunityCommentDialogFragment;
import com.pelnenix.android.easycoach.community.ui.main.CommunityFragment;
import com.pelnenix.android.easycoach.crm.ui.group.attendance.GroupAttendanceFragment;
import com.pelnenix.android.easycoach.crm.ui.group.coaches.GroupCoachesView;
import com.pelnenix.android.easycoach.crm.ui.group.membernotes.GroupMemberNotesFragment;
import com.pelnenix.android.easycoach.crm.ui.group.members.GroupMembersView;
import com.pelnenix.android.easycoach.crm.ui.group.schedule.GroupScheduleView;
import com.pelnenix.android.easycoach.crm.ui.main.CrmView;
import com.pelnenix.android.easycoach.crm.ui.member.attendance.MemberAttendanceFragment;
import com.pelnenix.android.easycoach.crm.ui.member.invoices.MemberInvoicesFragment;
import com.pelnenix.android.easycoach.crm.ui.member.notes.MemberNotesFragment;
import com.pelnenix.android.easycoach.messaging.ui.addressbook.AddressBookBaseFragment;
import com.pelnenix.android.easycoach.messaging.ui.main.MessagingView;
import com.pelnenix.android.easycoach.pickers.ActivitiesPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.ActivityPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.CoachPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.GroupPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.GroupWorkoutLocationPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.contact.PhoneContactPickerDialogFragment;
import com.pelnenix.android.easycoach.reports.attendance.ui.AttendanceReportFragment;
import com.pelnenix.android.easycoach.settings.ui.club.ClubLocationsFragment;
import com.pelnenix.android.easycoach.settings.ui.club.coaches.ClubCoachesFragment;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Static helpers only; every public build and buildForList overload ends in build(Fragment, View,
 * String, int).
 */
public class EmptyViewFactory {

    // region *** BaseEmptyView ***

    public static class BaseEmptyView extends FrameLayout {
        /**
         * Title and description views from base_empty_view, looked up once in the constructor and
         * filled by init and setTitleText.
         */
        protected TextView mTitle;
        protected TextView mDescription;

        // The view was injected into this view container
        private boolean injected;

        /**
         * The insertion happens in the constructor, so creating a BaseEmptyView adds it to the
         * view tree straight away.
         */
        public BaseEmptyView(Context context, ViewGroup parent) {
            super(context);

            // Attaching to this makes the inflated title and description children of this
            // FrameLayout.
            LayoutInflater.from(context).inflate(R.layout.base_empty_view, this, true);

            mTitle = (TextView) findViewById(R.id.emptyViewTitle);
            mDescription = (TextView) findViewById(R.id.emptyViewDescription);

            injected = true;
            // The lookup below searches for this id, so a later empty view for the same container
            // replaces this one instead of stacking on top of it.
            setId(android.R.id.empty);
            // A clickable view consumes touches, so taps on the placeholder do not fall through to
            // views behind it.
            setClickable(true);

            // By default the view goes into the container itself as its first child.
            ViewGroup content = parent;
            int index = 0;

            // Lists get special handling. The empty view copies the list's layout params and is
            // inserted into the list's parent at the list's own index, just before it. For
            // example, with parent children [header, list] the list is at 1, so the empty view is
            // added at 1 and the list moves to 2.
            if ((content instanceof AdapterView) || (content instanceof StickyListHeadersListView)) {
                setLayoutParamsFromParent(content, this);

                // list views can't hold children, so insert next to the list in its parent
                ViewGroup parentView = (ViewGroup) content.getParent();
                if (parentView != null) {
                    int childCount = parentView.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View view = parentView.getChildAt(i);
                        if (view == content) {
                            index = i;
                            content = parentView;
                            break;
                        }
                    }
                }
            } else {
                // Any other container gets a match-parent view that covers the whole container.
                setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // Any previous empty view is removed, so a container shows only one at a time.
            View existingEmpty = content.findViewById(android.R.id.empty);
            if (existingEmpty != null) {
                int existingIndex = content.indexOfChild(existingEmpty);
                // Removing an earlier sibling shifts the list left by one, so the index follows
                // it. For example, children [oldEmpty, header, list] give index 2; after removal
                // the list is at 1, and the new view is added at 1.
                if (existingIndex >= 0 && existingIndex < index) {
                    index--;
                }
                content.removeView(existingEmpty);
            }

            content.addView(this, index);
        }

        /**
         * With a non-empty description, the text is the left text, the description and the right
         * text joined by spaces, with the description coloured. Otherwise a non-zero
         * descriptionId, which build fills with an icon drawable id, places an icon between the
         * left and right texts. With neither, only the title is set.
         */
        public BaseEmptyView init(int titleId, int leftTextResId, int rightTextResId,
                                  String description, int descriptionId) {

            if (!injected) {
                return this;
            }

            init(titleId);

            // Resource id 0 means that side's text is absent.
            String leftText = (leftTextResId == 0) ? null : getResources().getString(leftTextResId);
            String rightText = (rightTextResId == 0) ? null : getResources().getString(rightTextResId);

            if (!TextUtils.isEmpty(description)) {
                String x = Utils.join(" ", leftText, description, rightText);
                // Each pair of spaces becomes one in a single pass, so three spaces become two;
                // this tidies the gaps left around empty or space-padded parts.
                x = x.replace("  ", " ");
                mDescription.setText(x);
                // The description is collapsed the same way so it can still be found inside the
                // collapsed text; only its first occurrence is coloured.
                setColorSpan(mDescription, mDescription.getText().toString(), description.replace("  ", " "), getResources().getColor(R.color.toolbar_action_icons));
            } else if (descriptionId != 0) {
                // The two dots are placeholders for the icon and a spacer. For example, left "Tap
                // " and right " to add" give "Tap .. to add", with the icon on index 4 and the
                // spacer on index 5.
                String x = (leftText == null ? "" : leftText) + ".." + (rightText == null ? "" : rightText);
                x = x.replace("  ", " ");
                mDescription.setText(x);
                // The prefix length comes from the left text before collapsing, so the offsets
                // line up only when the left text has no double spaces.
                setIconSpan(mDescription, mDescription.getText().toString(), leftText == null ? "" : leftText, descriptionId, getResources().getColor(R.color.toolbar_action_icons));
            }

            return this;
        }

        /**
         * Sets only the title; the fuller init overload calls this first.
         */
        public BaseEmptyView init(int resId) {
            if (!injected) {
                return this;
            }

            mTitle.setText(resId);
            return this;
        }

        /**
         * Covers text[start] with the tinted icon and text[start + 1] with a spacer, where start
         * is the prefix length; the text needs at least two characters after the prefix.
         */
        private void setIconSpan(TextView textView,
                                 String text, String prefix, int iconId, int color) {

            textView.setText(text, TextView.BufferType.SPANNABLE);
            Spannable spannable = (Spannable) textView.getText();

            // the two placeholder characters right after the prefix
            int start = prefix.length();

            // The icon's bounds start at this offset, which leaves a small gap to its left inside
            // the span.
            int startOffset = getContext().getResources().getDimensionPixelOffset(R.dimen.margin_small);

            // first placeholder gets the icon
            Drawable drawable = Res.drawable(iconId);
            if (drawable != null) {
                // mutate gives this drawable its own state, so the colour filter does not tint
                // other uses of the same resource.
                drawable = drawable.mutate();
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                // For example, an offset of 8 and a 24px-wide icon give left 8 and right 32.
                drawable.setBounds(startOffset, 0, startOffset + drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                int end = start + 1;
                spannable.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // second placeholder is a separator
                Drawable separator = Res.drawable(R.drawable.divider_size_small);
                // The spacer is placed only when the icon was; it is margin_small wide and as tall
                // as the icon.
                if (separator != null) {
                    separator.setBounds(0, 0, Res.dimen(R.dimen.margin_small), drawable.getIntrinsicHeight());
                    spannable.setSpan(new ImageSpan(separator, DynamicDrawableSpan.ALIGN_BASELINE), end, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        /**
         * Colours the first occurrence of subtext. subtext must occur in text, since indexOf
         * returns -1 otherwise and the span range would be invalid.
         */
        private void setColorSpan(TextView textView,
                                  String text, String subtext, int color) {

            textView.setText(text, TextView.BufferType.SPANNABLE);
            Spannable spannable = (Spannable) textView.getText();
            int start = text.indexOf(subtext);
            spannable.setSpan(new ForegroundColorSpan(color), start, start + subtext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        /**
         * Null clears the title instead of leaving the old text.
         */
        public void setTitleText(String title) {
            // just change the visible text
            if (title != null) {
                mTitle.setText(title);
            } else {
                mTitle.setText("");
            }
        }
    }

    // endregion

    // region *** ListEmptyView ***

    public static class ListEmptyView extends TextView {

        /**
         * Formats the resource string with formatContent; resId 0 leaves the text empty. With a
         * list view, the view copies the list's layout params and is added into the list's parent
         * at the list's index, just before the list. It neither sets android.R.id.empty nor
         * removes an older empty view.
         */
        public ListEmptyView(Context context, View listView, int resId, Object... formatContent) {
            super(context);

            setGravity(Gravity.CENTER);
            if (resId != 0) {
                setText(getResources().getString(resId, formatContent));
            }
            setTextAppearance(context, R.style.TextAppearance_Pelnenix_EmptyView);

            int horizontalPadding =
                    getResources().getDimensionPixelSize(R.dimen.margin_content_border);
            // Vertical padding is twice the horizontal; for example, 16px at the sides gives 32px
            // at the top and bottom.
            int verticalPadding = horizontalPadding * 2;
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

            // Without a list view nothing is attached, so the caller must add the view itself.
            if (listView != null) {
                setLayoutParamsFromParent(listView, this);

                ViewGroup parentView = (ViewGroup) listView.getParent();

                if (parentView != null) {
                    int childCount = parentView.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View view = parentView.getChildAt(i);
                        if (view == listView) {
                            parentView.addView(this, i);
                            break;
                        }
                    }
                }
            }
        }
    }

    // endregion

    // region *** Public interface ****

    public static View buildForList(Fragment fragment, View container) {
        // build turns the null description into an empty string, so only the title and any fixed
        // side texts are shown.
        return build(fragment, container, null);
    }

    public static View buildForList(Fragment fragment, View container, String description) {
        // Icon id 0 means no icon.
        return build(fragment, container, description, 0);
    }

    public static View buildForList(Fragment fragment, View container, String description, int iconId) {
        return build(fragment, container, description, iconId);
    }

    public static View build(Fragment fragment) {
        // The fragment's root view serves as the container, so this must run after the fragment's
        // view exists.
        return build(fragment, fragment.getView(), null);
    }

    public static View build(Fragment fragment, String description) {
        return build(fragment, fragment.getView(), description);
    }

    public static View build(Fragment fragment, View container, String description) {
        return build(fragment, container, description, 0);
    }

    public static View build(Fragment fragment, View container, String description, int iconId) {
        // The activity supplies the context for inflating views and reading resources.
        Context context = fragment.getActivity();

        int titleId = 0;
        int leftTextId = 0;
        int rightTextId = 0;

        // An empty description steers init to the icon branch, which applies only when iconId is
        // non-zero.
        if (description == null) {
            description = "";
        }

        // Creating the view already inserts it into the container, before the fragment class is
        // checked below.
        BaseEmptyView emptyView = new BaseEmptyView(context, (ViewGroup) container);

        // order matters: the right view will match first
        if (fragment instanceof CrmView || fragment instanceof AddressBookBaseFragment) {
            // title only
            titleId = R.string.empty_view_search_title;
        } else if (fragment instanceof GroupCoachesView) {
            // title only
            titleId = R.string.empty_view_crm_group_coaches_title;
        } else if (fragment instanceof GroupMembersView ||
                fragment instanceof GroupMemberNotesFragment) {
            // title only
            titleId = R.string.empty_view_crm_group_members_title;
        } else if (fragment instanceof GroupAttendanceFragment) {
            // title only
            titleId = R.string.empty_view_crm_group_attendance_title;
        } else if (fragment instanceof GroupScheduleView) {
            // title + description
            titleId = R.string.empty_view_crm_group_schedule_title;
            // The left and right texts frame either the caller's description or the icon. The
            // title-only branches keep both ids at 0, so init gets null for them.
            leftTextId = R.string.empty_view_crm_group_schedule_left_text;
            rightTextId = R.string.empty_view_crm_group_schedule_right_text;
        } else if (fragment instanceof MessagingView) {
            // title + description
            titleId = R.string.empty_view_messaging_title;
            leftTextId = R.string.empty_view_messaging_left_text;
            rightTextId = R.string.empty_view_messaging_right_text;
        } else if (fragment instanceof MemberNotesFragment) {
            // title + description
            titleId = R.string.empty_view_crm_member_notes_title;
            leftTextId = R.string.empty_view_crm_member_notes_left_text;
            rightTextId = R.string.empty_view_crm_member_notes_right_text;
        } else if (fragment instanceof MemberAttendanceFragment) {
            // title only
            titleId = R.string.empty_view_crm_member_attendance_title;
        } else if (fragment instanceof MemberInvoicesFragment) {
            // title only
            titleId = R.string.empty_view_crm_member_invoices_title;
        } else if (fragment instanceof CalendarEntryInviteesView) {
            // title + description
            titleId = R.string.empty_view_calendar_entry_invitees_title;
            leftTextId = R.string.empty_view_calendar_entry_invitees_left_text;
            rightTextId = R.string.empty_view_calendar_entry_invitees_right_text;
        } else if (fragment instanceof CalendarEntryParticipantsView) {
            // title + description
            titleId = R.string.empty_view_calendar_entry_participants_title;
            leftTextId = R.string.empty_view_calendar_entry_participants_left_text;
            rightTextId = R.string.empty_view_calendar_entry_participants_right_text;
        } else if (fragment instanceof GroupWorkoutCoachesFragment) {
            // title + description
            titleId = R.string.empty_view_group_workout_coaches_title;
            leftTextId = R.string.empty_view_group_workout_coaches_left_text;
            rightTextId = R.string.empty_view_group_workout_coaches_right_text;
        } else if (fragment instanceof CalendarEntryManagersView) {
            // title + description
            titleId = R.string.empty_view_calendar_entry_managers_title;
            leftTextId = R.string.empty_view_calendar_entry_managers_left_text;
            rightTextId = R.string.empty_view_calendar_entry_managers_right_text;
        } else if (fragment instanceof CalendarEntryContactsFragment) {
            // title only
            titleId = R.string.empty_view_calendar_entry_contacts_title;
        } else if (fragment instanceof GroupPickerDialogFragment ||
                fragment instanceof CalendarScheduleDialogFragment ||
                fragment instanceof AttendanceReportFragment) {
            // title only
            titleId = R.string.empty_view_group_picker_dialog_title;
        } else if (fragment instanceof CoachPickerDialogFragment) {
            // title only
            titleId = R.string.empty_view_coach_picker_dialog_title;
        } else if (fragment instanceof ActivityPickerDialogFragment) {
            // title only
            titleId = R.string.empty_view_activity_picker_dialog_title;
        } else if (fragment instanceof ActivitiesPickerDialogFragment) {
            // title only
            titleId = R.string.empty_view_activities_picker_title;
        } else if (fragment instanceof PhoneContactPickerDialogFragment) {
            // title only
            titleId = R.string.empty_view_contact_picker_picker_title;
        } else if (fragment instanceof ClubCoachesFragment) {
            // title only
            titleId = R.string.empty_view_club_coaches_title;
        } else if (fragment instanceof ClubLocationsFragment ||
                fragment instanceof GroupWorkoutLocationPickerDialogFragment) {
            // title only
            titleId = R.string.empty_view_club_locations_title;
        } else if (fragment instanceof CommunityCommentDialogFragment) {
            // title only
            titleId = R.string.empty_view_community_comment_title;
        } else if (fragment instanceof CommunityFragment) {
            // title + description
            titleId = R.string.empty_view_community_title;
            leftTextId = R.string.empty_view_community_left_text;
            rightTextId = R.string.empty_view_community_right_text;
        }

        // No branch matched, so this fragment class has no empty view defined here.
        if (titleId == 0) {
            throw new IllegalArgumentException(fragment.getClass().getSimpleName() + "'s empty views are not implemented");
        }

        // iconId goes in as init's descriptionId. For example, description "" with an icon id
        // gives "left..right" with the icon, while a non-empty description takes precedence over
        // any icon.
        emptyView.init(titleId, leftTextId, rightTextId, description, iconId);
        return emptyView;
    }

    // endregion

    // region *** Internal methods ***

    private static void setLayoutParamsFromParent(View parentView, View childView) {
        // Reads the list's layout params so the empty view is sized and placed like the list in
        // the same parent; they pass through ViewUtils.copyLayoutParams before being assigned.
        ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();
        layoutParams = ViewUtils.copyLayoutParams(layoutParams);
        childView.setLayoutParams(layoutParams);
    }

    // endregion

}
