/*
 * Builds a notification send request whose recipients are bare member ids, each written in the
 * athlete form and joined into one recipients string.
 */
package com.pelnenix.android.easycoach.messaging.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.List;

public class SendNotificationMessage extends BaseMessage {

    @Expose
    @SerializedName("recipients")
    private String recipients;

    @Expose
    @SerializedName("send")
    boolean send = true;

    /**
     * Leaves recipients null and send at its default of true.
     */
    public SendNotificationMessage(long id, long apiId) {
        super(id, apiId);
    }

    public SendNotificationMessage(String subject, String message, List<MessageAttachment> attachments, MessageType messageType, MessageSender messageSender, List<Long> recipients) {
        super(0, generateApiId(), messageType, subject, message, messageSender);

        boolean first = true;
        StringBuilder recipient = new StringBuilder();
        // For ids 3 and 5 the string is 3_athlete;5_athlete. Attachments are set only when the
        // list is non-empty.
        for (Long contact : recipients) {
            if (!first) {
                recipient.append(";");
            }
            recipient.append(Utils.format("%d_athlete", contact));
            first = false;
        }

        this.recipients = recipient.toString();
        if (!Utils.isEmpty(attachments)) {
            setAttachments(attachments);
        }
    }
}
