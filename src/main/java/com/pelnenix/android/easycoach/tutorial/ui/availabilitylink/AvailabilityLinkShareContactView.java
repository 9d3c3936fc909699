/*
 * Shows one contact's name, email and phone for the share screen and, for each valid address,
 * appends a radio button whose id the caller chose. The caller keeps its own map from those ids to
 * addresses, so the checked id of the surrounding radio group can be turned back into an email or
 * phone number. Rows without a valid address show a "not set" hint and get no radio button, so
 * they cannot be selected.
 */
package com.pelnenix.android.easycoach.tutorial.ui.availabilitylink;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Contact;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.views.LabelValueView;

public class AvailabilityLinkShareContactView extends LinearLayout {

    protected TextView mContactNameView;
    protected LabelValueView mEmailView;
    protected LabelValueView mPhoneView;

    public AvailabilityLinkShareContactView(Context context) {
        this(context, null);
    }

    public AvailabilityLinkShareContactView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvailabilityLinkShareContactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.availability_link_share_view, this, true);
        ButterKnife.bind(this);
        mContactNameView = findViewById(R.id.availabilityLinkShareContactName);
        mEmailView = findViewById(R.id.availabilityLinkShareEmail);
        mPhoneView = findViewById(R.id.availabilityLinkSharePhone);
    }

    /**
     * Appends a radio button to the end of the label/value row and gives the value view weight 1,
     * so it takes the free width left beside the fixed-width button. The weight is changed only
     * when the value view's params are LinearLayout params.
     */
    private void addRadioButton(LabelValueView labelValueView, int radioId) {
        AppCompatRadioButton button = new AppCompatRadioButton(getContext());
        button.setId(radioId);
        button.setLayoutParams(new LinearLayout.LayoutParams(Res.dimen(R.dimen.item_size), ViewGroup.LayoutParams.MATCH_PARENT));
        if (labelValueView.getValueView() != null) {
            ViewGroup.LayoutParams layoutParams = labelValueView.getValueView().getLayoutParams();
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LayoutParams) layoutParams;
                params.weight = 1;
            }
        }
        labelValueView.addView(button);

        labelValueView.setOnClickListener(v -> {
            /*
            If user clicked on parent view of the actual button, we will call click on
            the button instead to keep intended functionality.
             */
            button.performClick();
        });
    }

    /**
     * Expects emailRadioId and phoneRadioId to be distinct, unique view ids; each is used only
     * when the matching address passes validation.
     */
    public void setContact(Contact contact, int emailRadioId, int phoneRadioId) {
        // If contact is the athlete, we will not show the name as it's useless information in this context
        if (contact.isAthlete()) {
            // The name view is hidden rather than filled, so its text is never set for the
            // athlete.
            mContactNameView.setVisibility(GONE);
        } else {
            mContactNameView.setText(contact.getFullName());
        }

        // Validation decides both what the row shows and whether it becomes selectable.
        if (Utils.isEmailValid(contact.getEmail())) {
            mEmailView.setValue(contact.getEmail());
            addRadioButton(mEmailView, emailRadioId);
        } else {
            mEmailView.setValueHint(R.string.fragment_address_book_email_not_set);
        }

        if (Utils.isPhoneValid(contact.getPhone())) {
            mPhoneView.setValue(contact.getPhone());
            addRadioButton(mPhoneView, phoneRadioId);
        } else {
            mPhoneView.setValueHint(R.string.fragment_address_book_sms_not_set);
        }
    }
}
