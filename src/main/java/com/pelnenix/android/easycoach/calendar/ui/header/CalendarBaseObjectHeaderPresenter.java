/*
 * Declares what a calendar item's header presenter does: load and show its data, build and handle
 * an actions popup menu, and confirm deletion.
 */
package com.pelnenix.android.easycoach.calendar.ui.header;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public interface CalendarBaseObjectHeaderPresenter {

    void loadData();

    void presentData();

    PopupMenu createActionsPopUpMenu(Context context, View menuView);

    boolean onPopUpMenuItemSelected(MenuItem item);

    void confirmDelete();

}
