/*
 * Shows a member's contacts: one fixed view for the athlete's own contact and a container of added
 * views for other contacts. It forwards every user action to a MemberContactsPresenterImpl, and
 * the presenter pushes data back through the MemberContactsView methods. Each non-athlete view is
 * tagged with an id built from its contact, so the per-field init and remove calls can find the
 * right view later. The presenter is built from the parent MemberFragment's member, rights and
 * model, so this fragment must be hosted inside that fragment.
 */
package com.pelnenix.android.easycoach.crm.ui.member.contacts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Contact;
import com.pelnenix.android.easycoach.crm.ui.member.MemberFragment;
import com.pelnenix.android.easycoach.crm.ui.member.MemberView;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.LabelValueView;
import com.pelnenix.android.library.data.Toaster;

import java.util.ArrayList;
import java.util.List;

public class MemberContactsFragment extends EasyCoachBaseFragment implements MemberContactsView,
        MemberContactView.MemberContactListener {

    /**
     * Prefix for the tag set on each non-athlete contact view; getContactViewTag appends the
     * contact's layout id.
     */
    private static final String VIEW_TAG_CONTACT = "contact:";

    protected ViewGroup mOtherContactsContainer;
    protected MemberContactView mMemberContactView;
    protected Button mAddContactButton;
    protected View mProgressBar;
    protected Button mRequestProfileDataButton;
    protected View mRequestProfileDataLayout;
    /**
     * Last edit state given by enableEdit, kept so views added later start with the same enabled
     * state as the athlete view.
     */
    private boolean mIsEditEnabled;
    private MemberContactsPresenter mPresenter;

    @Override
    public int getContentView() {
        return R.layout.fragment_member_contacts;
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.MEMBER_CONTACTS.toEvent();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mOtherContactsContainer = view.findViewById(R.id.memberContactsOtherContactsContainer);
        mMemberContactView = view.findViewById(R.id.memberContactsMemberContactView);
        mAddContactButton = view.findViewById(R.id.memberContactsAddContactButton);
        mProgressBar = view.findViewById(R.id.memberProgressBar);
        mRequestProfileDataButton = view.findViewById(R.id.memberRequestProfileData);
        mRequestProfileDataLayout = view.findViewById(R.id.memberRequestProfileDataLayout);

        // The cast throws if the parent is not a MemberFragment; the presenter needs that parent's
        // member, user rights and model.
        MemberFragment fragment = (MemberFragment) getParentFragment();
        mPresenter = new MemberContactsPresenterImpl(this, fragment.getMember(),
                fragment.getUserRights(), fragment.getModel(), getParentFragmentManager());

        // Listeners are wired before loadData, because loading pushes the contacts into the views
        // right away.
        initViews();
        mPresenter.loadData();
    }

    private void initViews() {
        mMemberContactView.setMemberContactListener(this);

        mRequestProfileDataButton.setOnClickListener(view -> handleProfileDataRequestClick());
        mAddContactButton.setOnClickListener(view -> handleAddContactClick());
    }

    @Override
    public void initMemberContact(Contact contact) {
        mMemberContactView.setContact(contact);
    }

    @Override
    public void enableEdit(boolean enable, boolean isProfileDataRequestButtonVisible) {
        // Stored so addMemberContactView can apply the same state to other-contact views created
        // after this call.
        mIsEditEnabled = enable;

        mMemberContactView.setEnabled(enable);

        // The request-profile-data layout's visibility is set separately from editing, by the
        // presenter's second flag.
        ViewUtils.setVisibility(mRequestProfileDataLayout, isProfileDataRequestButtonVisible);
    }

    /**
     * The athlete contact always maps to the fixed view. Other contacts are found by tag, so they
     * resolve only after addMemberContactView has tagged and added their view.
     */
    private MemberContactView getContactView(Contact contact) {
        if (contact.isAthlete()) {
            return mMemberContactView;
        }
        return mOtherContactsContainer.findViewWithTag(getContactViewTag(contact));
    }

    private String getContactViewTag(Contact contact) {
        // For example, a contact with layout id -42 gets the tag "contact:-42"; two contacts with
        // the same layout id would share a tag.
        return VIEW_TAG_CONTACT + contact.getLayoutId();
    }

    @Override
    public void initName(Contact contact, String value) {
        getContactView(contact).initName(value);
    }

    @Override
    public void initEmail(Contact contact, String value, boolean isValid) {
        getContactView(contact).initEmail(value, isValid);
    }

    @Override
    public void initPhone(Contact contact, String value, boolean isValid) {
        getContactView(contact).initPhone(value, isValid);
    }

    @Override
    public void initType(Contact contact, Contact.ContactType type) {
        getContactView(contact).initType(type);
    }

    @Override
    public void initComments(Contact contact, String comments) {
        getContactView(contact).initComments(comments);
    }

    @Override
    public void showContactTypePicker(final Contact contact, final Contact.ContactType[] types) {
        List<String> contactTypes = new ArrayList<>();
        // Labels are added in the same order as types, so the dialog's clicked index maps straight
        // back to types[which].
        for (Contact.ContactType type : types) {
            contactTypes.add(getString(type.getDisplayRes()));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(),
                R.layout.simple_list_item, contactTypes);

        AlertDialogBuilder.newInstance(requireContext(), 0, 0, R.string.cancel)
                .setAdapter(adapter, (dialog, which) ->
                        mPresenter.onContactTypeSelected(contact, types[which]))
                .show();
    }

    @Override
    public void startEmailIntent(Intent intent) {
        try {
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // intent; the presenter then shows the email error.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mPresenter.errorEmailIntent(e);
        }
    }

    @Override
    public void startPhoneIntent(Intent intent) {
        try {
            // Same pattern as the email intent, reported through the phone error.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mPresenter.errorPhoneIntent(e);
        }
    }

    @Override
    public void startSmsIntent(Intent intent) {
        try {
            // Same pattern, reported through the SMS error.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mPresenter.errorPhoneSmsIntent(e);
        }
    }

    @Override
    public void showEmailPhoneSmsIntentError(int stringRes) {
        // Guarded by isAlive, so requireActivity, which throws without an attached activity, is
        // only reached while that flag is set.
        if (isAlive) {
            Toaster.showLong(requireActivity(), stringRes);
        }
    }

    @Override
    public void addMemberContactView(Contact contact) {
        MemberContactView memberContactView = new MemberContactView(requireActivity());
        // Matches the current edit state before the view is shown, so a new contact is not
        // editable when editing is off.
        memberContactView.setEnabled(mIsEditEnabled);
        memberContactView.setContact(contact);
        memberContactView.setMemberContactListener(this);
        // The tag must be set before the presenter calls the init methods for this contact,
        // because getContactView looks the view up by it.
        memberContactView.setTag(getContactViewTag(contact));
        mOtherContactsContainer.addView(memberContactView);

        // Renumbering runs after every add and remove, so the numbers stay consecutive.
        initContactNumbers();
    }

    private void initContactNumbers() {
        // Numbers start at 1 and only count MemberContactView children, in container order. For
        // example, after removing the middle of three contacts, the other two become 1 and 2.
        int contactNumber = 1;
        for (int index = 0; index < mOtherContactsContainer.getChildCount(); index++) {
            View child = mOtherContactsContainer.getChildAt(index);
            if (child instanceof MemberContactView) {
                ((MemberContactView) child).setContactNumber(contactNumber++);
            }
        }
    }

    @Override
    public void showAddContactButton() {
        ViewUtils.setVisibility(mAddContactButton, View.VISIBLE);
    }

    @Override
    public void hideAddContactButton() {
        ViewUtils.setVisibility(mAddContactButton, View.GONE);
    }

    @Override
    public void showInvalidContactDataErrorMessage() {
        Toaster.showLong(requireActivity(), R.string.fragment_member_profile_contacts_invalid_contacts);
    }

    @Override
    public void removeContactView(Contact contact) {
        // The view is looked up by tag before removal, so the tag must still match the contact's
        // layout id.
        mOtherContactsContainer.removeView(getContactView(contact));
        initContactNumbers();
    }

    @Override
    public void showConfirmDeleteContactDialog(AlertDialogBuilder.AlertDialogListener listener) {
        AlertDialogBuilder.newInstance(requireActivity(), R.string.fragment_member_profile_contacts_confirm_delete,
                R.string.delete, R.string.cancel, listener)
                .show();
    }

    @Override
    public void showChangesAutomaticallySavedMessage() {
        Toaster.showShort(requireActivity(), R.string.changes_automatically_saved);
    }

    @Override
    public void onNameClick(LabelValueView view, Contact contact) {
        // The field's label is passed as both the dialog title and the message.
        mPresenter.showNameInput(view.getLabel(), view.getLabel(), contact);
    }

    @Override
    public void onPhoneClick(LabelValueView view, Contact contact) {
        mPresenter.showPhoneInput(view.getLabel(), view.getLabel(), contact);
    }

    @Override
    public void onEmailClick(LabelValueView view, Contact contact) {
        mPresenter.showEmailInput(view.getLabel(), view.getLabel(), contact);
    }

    @Override
    public void onTypeClick(LabelValueView view, Contact contact) {
        // The tapped view is not needed here; the presenter decides whether a type picker is
        // shown.
        mPresenter.showTypeInput(contact);
    }

    @Override
    public void onCommentsClick(LabelValueView view, Contact contact) {
        mPresenter.showCommentsInput(view.getLabel(), view.getLabel(), contact);
    }

    @Override
    public void onSendEmailClick(Contact contact) {
        mPresenter.sendEmail(contact);
    }

    @Override
    public void onCallPhoneClick(Contact contact) {
        mPresenter.callPhone(contact);
    }

    @Override
    public void onSendSmsClick(Contact contact) {
        mPresenter.sendSms(contact);
    }

    @Override
    public void onDeleteContactClick(Contact contact) {
        mPresenter.confirmDeleteContact(contact);
    }

    @Override
    public void showProgress() {
        ViewUtils.setVisibility(mProgressBar, true);
        // The request button is hidden while progress shows and shown again in hideProgress. Its
        // surrounding layout is still controlled by enableEdit.
        ViewUtils.setVisibility(mRequestProfileDataButton, false);
    }

    @Override
    public void hideProgress() {
        ViewUtils.setVisibility(mProgressBar, false);
        ViewUtils.setVisibility(mRequestProfileDataButton, true);
    }

    void handleProfileDataRequestClick() {
        // The parent is cast to MemberView and the request is sent to it; when there is no parent
        // fragment, the click does nothing.
        MemberView memberView = (MemberView) getParentFragment();
        if (memberView != null) {
            memberView.requestProfileData();
        }
    }

    void handleAddContactClick() {
        mPresenter.addOtherContact();
    }
}
