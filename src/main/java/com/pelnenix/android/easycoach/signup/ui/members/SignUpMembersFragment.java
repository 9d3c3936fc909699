/*
 * Collects member names for the new group in two ways. The user can type names into a growing list
 * of numbered first/last name blocks, or import phone contacts, which appear as removable chips.
 * Typing into the last block appends a new block, and only that newest block listens for input.
 * Each block's two EditText ids are generated, saved in onSaveInstanceState and reused when the
 * fragment is recreated, so the framework can restore the typed text by id. Continue passes the
 * trimmed name pairs to the presenter, which decides whether to advance or to call back
 * showInvalidInputMessage.
 */
package com.pelnenix.android.easycoach.signup.ui.members;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.helpers.SimpleTextWatcher;
import com.pelnenix.android.easycoach.pickers.contact.PhoneContactPickerDialogFragment;
import com.pelnenix.android.easycoach.signup.ui.SignUpStepFragment;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.member.MemberPlusMinusView;
import com.pelnenix.android.library.animations.AlphaVisibilityAnimation;
import com.pelnenix.android.library.data.Toaster;

import java.util.ArrayList;
import java.util.List;

public class SignUpMembersFragment extends SignUpStepFragment implements SignUpMembersView {

    protected TextView mGroupNameView;
    protected ViewGroup mGroupMemberContainer;
    protected ViewGroup mImportedMemberContainer;
    protected ScrollView mScrollView;
    protected ViewGroup mHeaderLayout;

    /**
     * The two keys hold parallel id lists, where index i is the first-name and last-name id of
     * block i.
     */
    private static final String ARG_MEMBER_FIRST_NAMES = "member_first_name_view_ids";
    private static final String ARG_MEMBER_LAST_NAMES = "member_last_name_view_ids";

    /**
     * Each time the number of member name blocks reaches a multiple of this value,
     * a hint about completing the list later is shown.
     */
    public static final int COMPLETE_LATER_COUNT = 10;

    /**
     * Created in onViewCreated, before any block exists. The picker and remove callbacks use it
     * later.
     */
    private SignUpMembersPresenter mPresenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mGroupNameView = view.findViewById(R.id.signupMembersGroupName);
        mScrollView = view.findViewById(R.id.signupMembersScrollView);
        mHeaderLayout = view.findViewById(R.id.signupMembersHeaderLayout);
        mGroupMemberContainer = view.findViewById(R.id.signupMembersContainer);
        mImportedMemberContainer = view.findViewById(R.id.signupMembersImportedContainer);

        view.findViewById(R.id.signupMembersContinue).setOnClickListener(view1 -> handleContinueClick());
        view.findViewById(R.id.signupMembersImportButton).setOnClickListener(view1 -> handleImportClick());

        mPresenter = new SignUpMembersPresenterImpl(this, getSignUpData());

        if (savedInstanceState != null) {
            // Restoring saved state
            ArrayList<Integer> firstNameIds = savedInstanceState.getIntegerArrayList(ARG_MEMBER_FIRST_NAMES);
            ArrayList<Integer> lastNameIds = savedInstanceState.getIntegerArrayList(ARG_MEMBER_LAST_NAMES);

            // Only the last restored block gets the listener, as in live use. For three saved
            // blocks, i=0 and i=1 are added without a listener and i=2 with one. No restored block
            // is animated.
            if (firstNameIds != null && lastNameIds != null) {
                // firstNames and lastNames are with same size, because were collected
                // from member name views (parse sequence of views).
                for (int i = 0; i < firstNameIds.size(); i++) {
                    // Add views with IDs from saved instance state
                    addMemberView(firstNameIds.get(i), lastNameIds.get(i), false, i == firstNameIds.size() - 1);
                }
            }
        } else {
            // New instance of fragment
            addMemberView(ViewUtils.generateViewId(), ViewUtils.generateViewId(), false, true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // IDs for first name, last name view.
        // First, collect IDs from their MemberNameView.
        // Then, put them into corresponding intArrayLists.
        List<MemberNameView> nameViews = getMemberNameViews();
        // Filled in container order, which is the order onViewCreated rebuilds the blocks in.
        ArrayList<Integer> firstNames = new ArrayList<>(nameViews.size());
        ArrayList<Integer> lastNames = new ArrayList<>(nameViews.size());

        for (MemberNameView nameView : nameViews) {
            firstNames.add(nameView.getFirstNameId());
            lastNames.add(nameView.getLastNameId());
        }

        outState.putIntegerArrayList(ARG_MEMBER_FIRST_NAMES, firstNames);
        outState.putIntegerArrayList(ARG_MEMBER_LAST_NAMES, lastNames);
    }

    /**
     * Adds a new member name block to the container.
     *
     * @param firstNameId     id for the first name view
     * @param lastNameId      id for the last name view
     * @param showAnimation   whether the block fades in
     * @param listenNameEnter whether entering a name in this block adds the next block
     */
    private void addMemberView(int firstNameId, int lastNameId, boolean showAnimation, boolean listenNameEnter) {
        // The given ids replace the layout ids of the block's name fields. Reusing the saved ids
        // is what lets their text come back.
        MemberNameView memberNameView = new MemberNameView(requireContext(), firstNameId, lastNameId);
        mGroupMemberContainer.addView(memberNameView);
        // Number the block by its position in the container.
        memberNameView.setCount(mGroupMemberContainer.getChildCount());

        if (listenNameEnter) {
            // When a name starts being entered in this block, add a new member block.
            memberNameView.setOnNameEnterStartListener(view -> {

                // The listener removes itself first, because the watcher fires on every text
                // change. Without this, each keystroke in this block would append another block.
                memberNameView.setOnNameEnterStartListener(null);

                // Only the newly added last block keeps listening.
                int key1 = ViewUtils.generateViewId();
                int key2 = ViewUtils.generateViewId();
                addMemberView(key1, key2, true, true);
            });
        }

        // Counted after the add, so the hint appears when the block count reaches 10, 20, and so
        // on.
        if (mGroupMemberContainer.getChildCount() % COMPLETE_LATER_COUNT == 0) {
            Toaster.showLong(requireContext(), R.string.fragment_signup_members_complete_later);
        }

        if (showAnimation) {
            // The block starts hidden, and the 500 ms animation brings it to VISIBLE.
            memberNameView.setVisibility(View.GONE);

            // Show animation
            AlphaVisibilityAnimation visibilityAnimation;
            visibilityAnimation = new AlphaVisibilityAnimation(memberNameView, 500, View.VISIBLE);
            visibilityAnimation.start();
        }

        // Posted so the calculation runs after layout. diff is the bottom of the content plus the
        // bottom padding, minus the bottom of the visible area. For example, with content bottom
        // 1200, padding 20, scrollY 400 and height 700, diff is 120 and the view scrolls down 120
        // to reveal the new block.
        mScrollView.post(() -> {
            int diff = mScrollView.getChildAt(mScrollView.getChildCount() - 1).getBottom() + mScrollView.getPaddingBottom() - (mScrollView.getScrollY() + mScrollView.getHeight());
            mScrollView.smoothScrollBy(0, diff);
        });
    }

    /**
     * Returns one trimmed pair per block, in order, including blocks where both strings are empty.
     * The presenter filters those out.
     */
    private List<Pair<String, String>> getMemberNames() {
        List<MemberNameView> nameViews = getMemberNameViews();
        List<Pair<String, String>> memberNames = new ArrayList<>(nameViews.size());

        for (MemberNameView nameView : nameViews) {
            memberNames.add(nameView.getMemberName());
        }

        return memberNames;
    }

    @Override
    public void initGroup(String groupName, String colorString) {
        if (isAlive) {
            mGroupNameView.setText(groupName);

            // A null color leaves the header background unchanged. Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            if (colorString != null) {
                mHeaderLayout.setBackgroundColor(Color.parseColor(colorString));
            }
        }
    }

    // By pressing "continue" button
    @Override
    public void goToNextStep() {
        // By this point the presenter has already copied the typed names into the sign-up data, so
        // the blocks can be cleared.
        nextStep();

        Utils.hideKeyboard(requireContext(), mGroupMemberContainer);
        mGroupMemberContainer.removeAllViews();

        // Keep the soft keyboard hidden
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void showInvalidInputMessage() {
        List<MemberNameView> nameViews = getMemberNameViews();

        // The presenter calls this only when every name is empty, so the first block gets the
        // error and the loop stops there.
        if (!Utils.isEmpty(nameViews)) {
            for (MemberNameView nameView : nameViews) {
                // Show info message only for first (and only one)
                if (nameView.showInvalidInputError(getString(R.string.fragment_signup_members_no_input_error))) {
                    return;
                }
            }
        }
    }

    @Override
    public void showContactPicker() {
        PhoneContactPickerDialogFragment contactPickerDialogFragment = new PhoneContactPickerDialogFragment();
        // The picked contacts go to the presenter, which adds them to the sign-up data and calls
        // initImportedMembers again.
        contactPickerDialogFragment.setOnPhoneContactsPickedListener(phoneContacts -> mPresenter.onMembersSelectedForImport(phoneContacts));
        contactPickerDialogFragment.show(getParentFragmentManager(), "DialogFragment");
    }

    @Override
    public void initImportedMembers(List<Member> members) {
        // The chips are rebuilt from scratch on each call, so members imported earlier are not
        // duplicated on screen.
        mImportedMemberContainer.removeAllViews();

        for (Member member : members) {
            MemberPlusMinusView memberView = new MemberPlusMinusView(requireContext());
            memberView.setBackgroundResource(R.drawable.white_oval_background);
            memberView.showMinusSign(true, false);
            memberView.setOnClickListener(mRemoveImportedMemberClickListener);
            memberView.setMember(member);
            // The tag holds the member's API id, and the remove listener reads it back as a long.
            memberView.setTag(member.getApiId());

            mImportedMemberContainer.addView(memberView);
        }
    }

    /**
     * Removes the chip directly and updates only the sign-up data, without rebuilding the other
     * chips.
     */
    private final View.OnClickListener mRemoveImportedMemberClickListener = view -> {
        MemberPlusMinusView memberView = (MemberPlusMinusView) view;
        mImportedMemberContainer.removeView(memberView);
        mPresenter.removeImportedMember((long) view.getTag());
    };

    void handleContinueClick() {
        mPresenter.continueToNextStep(getMemberNames());
    }

    void handleImportClick() {
        mPresenter.importMembers();
    }

    @Override
    protected int getStepPosition() {
        // This is position 1 in the sign-up step sequence.
        return 1;
    }

    @Override
    protected void onStepSelected() {
        // Focuses the first block and refreshes the group header and chips each time the step is
        // shown.
        List<MemberNameView> memberNameViews = getMemberNameViews();
        if (!Utils.isEmpty(memberNameViews)) {
            memberNameViews.get(0).showKeyboard();
        }

        mPresenter.loadData();
    }

    private List<MemberNameView> getMemberNameViews() {
        // Every child of the container is assumed to be a MemberNameView, because addMemberView is
        // the only code that adds children.
        List<MemberNameView> nameViews = new ArrayList<>(mGroupMemberContainer.getChildCount());
        for (int i = 0; i < mGroupMemberContainer.getChildCount(); i++) {
            nameViews.add((MemberNameView) mGroupMemberContainer.getChildAt(i));
        }
        return nameViews;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_signup_members;
    }

    /**
     * Simple view, which has numbering, first name and last name.
     * When a name starts being entered, the listener is notified.
     */
    static class MemberNameView extends LinearLayout {

        protected TextView mCountView;
        protected EditText mFirstNameView;
        protected EditText mLastNameView;
        /**
         * Non-null only while this block is the newest one. The fragment clears it on the first
         * name entry.
         */
        private OnNameEnterStartListener mListener;

        /**
         * Creates new MemberNameView whose name views get the given ids,
         * so that their state can be restored when the fragment is recreated.
         */
        public MemberNameView(Context context, int firstNameId, int lastNameId) {
            super(context);

            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.layout_signup_member_name, this, true);

            mCountView = findViewById(R.id.signupMemberNameCount);
            mFirstNameView = findViewById(R.id.signupMemberFirstName);
            mLastNameView = findViewById(R.id.signupMemberLastName);

            // The ids are replaced only after both fields were found, because the layout ids stop
            // matching once they are changed.
            mFirstNameView.setId(firstNameId);
            mLastNameView.setId(lastNameId);
        }

        public void setOnNameEnterStartListener(OnNameEnterStartListener listener) {
            mListener = listener;

            // The one watcher is attached to both fields, so input in either field notifies the
            // listener. A null listener detaches it from both.
            if (listener != null) {
                mFirstNameView.addTextChangedListener(mSimpleTextWatcher);
                mLastNameView.addTextChangedListener(mSimpleTextWatcher);
            } else {
                mFirstNameView.removeTextChangedListener(mSimpleTextWatcher);
                mLastNameView.removeTextChangedListener(mSimpleTextWatcher);
            }
        }

        public void setCount(int count) {
            mCountView.setText("#" + count);
        }

        public void showKeyboard() {
            Utils.showKeyboard(getContext(), mFirstNameView);
        }

        public boolean showInvalidInputError(String message) {
            // Only the first name is checked. A block with just a last name returns false, and the
            // search moves on to the next block.
            if (mFirstNameView.getText().toString().trim().isEmpty()) {
                mFirstNameView.setError(message);

                return true;
            } else {
                return false;
            }
        }

        public Pair<String, String> getMemberName() {
            return Pair.create(
                    mFirstNameView.getText().toString().trim(),
                    mLastNameView.getText().toString().trim());
        }

        public int getFirstNameId() {
            return mFirstNameView.getId();
        }

        public int getLastNameId() {
            return mLastNameView.getId();
        }

        private final SimpleTextWatcher mSimpleTextWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input does not count as entering a name, so typing spaces does
                // not add a block.
                if (mListener != null && !s.toString().trim().isEmpty()) {
                    mListener.onNameEnterStarted(MemberNameView.this);
                }
            }
        };

        public interface OnNameEnterStartListener {
            void onNameEnterStarted(MemberNameView view);
        }
    }
}
