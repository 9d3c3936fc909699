/*
 * View contract the content presenter fills: body text, recipient names already turned into
 * strings, and attachments.
 */
package com.pelnenix.android.easycoach.messaging.ui.message.content;

import com.pelnenix.android.easycoach.messaging.data.MessageAttachment;
import com.pelnenix.android.easycoach.messaging.ui.message.MessageBaseView;

import java.util.List;

public interface MessageContentView extends MessageBaseView {
    void initContent(String messageContent);

    void initRecipients(List<String> names);

    void initAttachments(List<MessageAttachment> attachments);
}
