/*
 * Notification send request that also carries an event description under the JSON key event. The
 * SendNotificationMessage constructor formats the recipients, which are given as member ids. This
 * class only adds the EventNotificationModel, which its setter can replace after construction.
 */
package com.pelnenix.android.easycoach.messaging.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.messaging.model.EventNotificationModel;

import java.util.List;

public class SendEventNotificationMessage extends SendNotificationMessage {

    @Expose
    @SerializedName("event")
    private EventNotificationModel eventNotificationModel;

    public SendEventNotificationMessage(String subject, String message, List<MessageAttachment> attachments, MessageType messageType, MessageSender messageSender, List<Long> recipients, EventNotificationModel eventNotificationModel) {
        super(subject, message, attachments, messageType, messageSender, recipients);
        this.eventNotificationModel = eventNotificationModel;
    }

    public EventNotificationModel getEventNotificationModel() {
        return eventNotificationModel;
    }

    public void setEventNotificationModel(EventNotificationModel eventNotificationModel) {
        this.eventNotificationModel = eventNotificationModel;
    }
}
