/*
 * Shows one member contact as a card of label/value rows (name, phone, email, type, comments) with
 * a header and a delete button, and forwards every tap to a MemberContactListener. setContact
 * stores the contact and, for an athlete contact, hides everything except phone and email. The
 * init methods fill the rows, and initEmail and initPhone add action icons only for the current
 * user. enableEdit, also reached through setEnabled, toggles the rows and shows the delete button
 * only for an editable, non-athlete contact. Clicks do nothing until a listener is set.
 */
package com.pelnenix.android.easycoach.crm.ui.member.contacts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Contact;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.LabelValueView;

import java.util.List;

public class MemberContactView extends FrameLayout {
    protected TextView mHeaderView;
    protected View mDeleteButton;
    protected LabelValueView mNameView;
    protected LabelValueView mPhoneView;
    protected LabelValueView mEmailView;
    protected LabelValueView mTypeView;
    protected LabelValueView mCommentsView;

    private MemberContactListener mListener;
    private Contact mContact;

    private boolean mIsEditEnabled;
    /**
     * Rows toggled together by enableEdit; built once in init with List.of, so the list is
     * unmodifiable.
     */
    List<View> mEditableFields;

    public MemberContactView(Context context) {
        super(context);
        init(context);
    }

    public MemberContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MemberContactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MemberContactView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflates with attachToRoot true, so the lookups below find the rows as children of this
        // frame.
        LayoutInflater.from(context).inflate(R.layout.member_contact_view, this, true);
        ButterKnife.bind(this);
        mHeaderView = findViewById(R.id.memberContactHeader);
        mNameView = findViewById(R.id.memberContactName);
        mPhoneView = findViewById(R.id.memberContactPhone);
        mEmailView = findViewById(R.id.memberContactEmail);
        mTypeView = findViewById(R.id.memberContactType);
        mCommentsView = findViewById(R.id.memberContactComments);
        mDeleteButton = findViewById(R.id.memberContactDeleteButton);

        mCommentsView.setMultiline();

        // List.of rejects null elements, so each of these ids must be present in
        // member_contact_view.
        mEditableFields = List.of(
                mNameView,
                mEmailView,
                mPhoneView,
                mCommentsView,
                mTypeView);

        setClickListeners();
    }

    private void setClickListeners() {
        // All five rows share one handler that dispatches on the view id.
        mNameView.setOnClickListener(this::handleLabelValueClick);
        mEmailView.setOnClickListener(this::handleLabelValueClick);
        mPhoneView.setOnClickListener(this::handleLabelValueClick);
        mTypeView.setOnClickListener(this::handleLabelValueClick);
        mCommentsView.setOnClickListener(this::handleLabelValueClick);
        mDeleteButton.setOnClickListener(view -> handleDeleteClick());
    }

    public void setContactNumber(int contactNumber) {
        // Header text is the formatted contact-number string; e.g. contact number 2 fills the
        // resource's placeholder with 2.
        mHeaderView.setText(
                Res.string(R.string.fragment_member_profile_contact_number, contactNumber));
    }

    public void setContact(Contact contact) {
        mContact = contact;
        // An athlete contact shows only phone and email; the header, name, type and comments rows
        // apply to other contacts.
        ViewUtils.setVisibility(!contact.isAthlete(),
                mCommentsView,
                mNameView,
                mHeaderView,
                mTypeView);
        // Uses mIsEditEnabled as it is at this call. A later enableEdit sets the delete button's
        // visibility from the enabled flag and the contact's athlete state.
        ViewUtils.setVisibility(!contact.isAthlete() && mIsEditEnabled, mDeleteButton);

        if (!contact.isAthlete()) {
            // Adds medium top padding only for non-athlete contacts.
            ViewUtils.setPaddingTop(this, R.dimen.margin_medium);
        }
    }

    public void initComments(String comment) {
        mCommentsView.setValue(comment);
    }

    public void initName(String name) {
        mNameView.setValue(name);
    }

    /**
     * Icon callbacks check mListener at click time, so a listener set after the icons were added
     * still receives the taps.
     */
    private final OnClickListener mEmailListener = (v) -> {
        if (mListener != null) {
            mListener.onSendEmailClick(mContact);
        }
    };

    private final OnClickListener mCallListener = (v) -> {
        if (mListener != null) {
            mListener.onCallPhoneClick(mContact);
        }
    };

    private final OnClickListener mSmsListener = (v) -> {
        if (mListener != null) {
            mListener.onSendSmsClick(mContact);
        }
    };

    public void initEmail(String email, boolean isCurrentUser) {
        mEmailView.setValue(email);
        // Clearing icons first keeps repeated calls from stacking duplicate buttons; only the
        // current user gets the email action.
        mEmailView.removeIconButtons();
        if (isCurrentUser) {
            mEmailView.addIconButton(R.drawable.ic_email_dark, mEmailListener);
        }
    }

    public void initPhone(String phone, boolean isCurrentUser) {
        mPhoneView.setValue(phone);
        mPhoneView.removeIconButtons();
        if (isCurrentUser) {
            // Phone gets two icons, call then SMS, each reporting the same mContact.
            mPhoneView.addIconButton(R.drawable.ic_phone_dark, mCallListener);
            mPhoneView.addIconButton(R.drawable.ic_sms_dark, mSmsListener);
        }
    }

    public void initType(Contact.ContactType type) {
        if (type == null) {
            // A null type shows an empty value rather than a label.
            mTypeView.setValue("");
        } else {
            mTypeView.setValue(type.getDisplayRes());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Keeps row editability and delete-button visibility in step with the view's own enabled
        // state.
        enableEdit(enabled);
    }

    public void enableEdit(boolean enabled) {
        mIsEditEnabled = enabled;
        for (final View view : mEditableFields) {
            view.setEnabled(enabled);
        }

        // Delete shows only when editing is on and either no contact is set yet or the contact is
        // not an athlete; e.g. enabled with an athlete contact hides it.
        ViewUtils.setVisibility(mDeleteButton,
                enabled && (mContact == null || !mContact.isAthlete()));
    }

    public void handleLabelValueClick(View view) {
        // Without a listener, clicks are dropped; an id outside the five rows falls through and
        // does nothing.
        if (mListener == null) return;

        final int id = view.getId();
        if (id == R.id.memberContactEmail) {
            mListener.onEmailClick((LabelValueView) view, mContact);
        } else if (id == R.id.memberContactPhone) {
            mListener.onPhoneClick((LabelValueView) view, mContact);
        } else if (id == R.id.memberContactName) {
            mListener.onNameClick((LabelValueView) view, mContact);
        } else if (id == R.id.memberContactType) {
            mListener.onTypeClick((LabelValueView) view, mContact);
        } else if (id == R.id.memberContactComments) {
            mListener.onCommentsClick((LabelValueView) view, mContact);
        }
    }

    public void handleDeleteClick() {
        if (mListener != null) {
            mListener.onDeleteContactClick(mContact);
        }
    }

    /**
     * The five row callbacks pass the tapped row with the contact; the send, call and SMS
     * callbacks come from the icon buttons, and the delete callback from the delete button. Each
     * receives mContact, which is null before setContact.
     */
    public interface MemberContactListener {
        void onNameClick(LabelValueView view, Contact contact);
        void onTypeClick(LabelValueView view, Contact contact);
        void onEmailClick(LabelValueView view, Contact contact);
        void onPhoneClick(LabelValueView view, Contact contact);
        void onCommentsClick(LabelValueView view, Contact contact);
        void onSendEmailClick(Contact contact);
        void onCallPhoneClick(Contact contact);
        void onSendSmsClick(Contact contact);
        void onDeleteContactClick(Contact contact);
    }

    public void setMemberContactListener(MemberContactListener listener) {
        // A null listener turns every row, icon and delete click into a no-op, since each path
        // checks for null.
        mListener = listener;
    }
}
