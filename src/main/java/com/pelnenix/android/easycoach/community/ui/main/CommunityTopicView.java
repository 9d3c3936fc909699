/*
 * A text view for a topic post. It has a minimum item height, clickable web and email links, side
 * padding and vertical centring, but unlike the question view it has no icon.
 */
package com.pelnenix.android.easycoach.community.ui.main;

import android.content.Context;
import android.text.util.Linkify;
import android.view.Gravity;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.ViewUtils;

public class CommunityTopicView extends TextView {

    public CommunityTopicView(Context context) {
        super(context);

        setMinimumHeight(Res.dimen(R.dimen.item_size_medium));
        // Web addresses and email addresses in the topic become tappable links.
        setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        ViewUtils.setPaddingLeft(this, R.dimen.margin_medium);
        ViewUtils.setPaddingRight(this, R.dimen.margin_medium);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setCommunityTopic(String topic) {
        setText(topic);
    }
}
