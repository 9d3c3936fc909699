/*
 * Lists what a header screen does for its presenter: show the name and color, show a delete dialog
 * wired to a listener, and close.
 */
package com.pelnenix.android.easycoach.calendar.ui.header;

import com.pelnenix.android.easycoach.calendar.ui.CalendarBaseObjectBaseView;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;

public interface CalendarBaseObjectHeaderView extends CalendarBaseObjectBaseView {

    void initName(String name);

    void initColor(int color);

    void showDeleteDialog(AlertDialogBuilder.AlertDialogListener listener);

    void close();

}
