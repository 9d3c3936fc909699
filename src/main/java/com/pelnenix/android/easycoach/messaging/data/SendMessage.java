/*
 * Builds a new outgoing message request from address book contacts, packing them into one
 * semicolon-separated recipients string next to a send flag that starts as true.
 */
package com.pelnenix.android.easycoach.messaging.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.List;

public class SendMessage extends BaseMessage {


    @Expose
    @SerializedName("recipients")
    private String recipients;

    @Expose
    @SerializedName("send")
    boolean send = true;


    /**
     * Leaves recipients null; ResendMessage uses this constructor to refer to an already existing
     * message.
     */
    public SendMessage(long id, long apiId) {
        super(id, apiId);
    }

    public SendMessage(String subject, String message, List<MessageAttachment> attachments, MessageType messageType, MessageSender messageSender, List<AddressBookContact> recipients) {
        super(0, generateApiId(), messageType, subject, message, messageSender);

        boolean first = true;
        StringBuilder recipient = new StringBuilder();
        // Joined with ';' and no trailing separator; an empty contact list gives an empty string.
        for (AddressBookContact contact : recipients) {
            if (!first) {
                recipient.append(";");
            }
            recipient.append(getRecipientString(contact.getMemberApiId(), contact.getContactApiId()));
            first = false;
        }

        this.recipients = recipient.toString();
        if (!Utils.isEmpty(attachments)) {
            setAttachments(attachments);
        }
    }

    private String getRecipientString(long memberId, long contactId) {
        // A contact id of 0 gives the athlete form, e.g. member 12 becomes 12_athlete; otherwise
        // member 12 with contact 7 becomes 12_others_7.
        if (contactId == 0) {
            return Utils.format("%d_athlete", memberId);
        } else {
            return Utils.format("%d_others_%d", memberId, contactId);
        }
    }
}
