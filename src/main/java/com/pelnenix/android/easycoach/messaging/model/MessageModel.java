/*
 * Message data contract that adds club-scoped reads to the base model: messages in a date range,
 * returned directly or as an rx Observable, plus the club's picture.
 */
package com.pelnenix.android.easycoach.messaging.model;

import com.pelnenix.android.easycoach.messaging.data.Message;
import com.pelnenix.android.library.data.DateRange;

import java.util.List;

import rx.Observable;

public interface MessageModel extends MessagingBaseModel<Message> {

    List<Message> loadForClubDateRange(long clubId, DateRange dateRange);

    String loadClubPicture(long clubId);

    Observable<List<Message>> rxLoadForClubDateRange(final long clubId, final DateRange dateRange);
}
