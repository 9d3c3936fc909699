/*
 * A text view for a question post. It has a minimum item height, clickable web and email links,
 * horizontal padding, and a tinted question icon at the start, all centred vertically.
 */
package com.pelnenix.android.easycoach.community.ui.main;

import android.content.Context;
import android.text.util.Linkify;
import android.view.Gravity;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.views.ColorTextView;

public class CommunityQuestionView extends ColorTextView  {
    public CommunityQuestionView(Context context) {
        super(context);

        setMinimumHeight(Res.dimen(R.dimen.item_size_medium));
        // Web addresses and email addresses in the question become tappable links.
        setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        ViewUtils.setPaddingLeft(this, R.dimen.margin_medium);
        ViewUtils.setPaddingRight(this, R.dimen.margin_medium);
        // The icon sits on the left, and the tint and padding below apply to it.
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_question_circle_dark, 0, 0, 0);
        setDrawableTint(R.color.button_icon_normal);
        setCompoundDrawablePadding(Res.dimen(R.dimen.margin_tiny));
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setCommunityQuestion(String question) {
        setText(question);
    }
}
