/*
 * Base header presenter that sends the item's title and a lightened color to the view, and builds
 * a popup menu with a delete entry when the item can be edited. Selecting that entry calls
 * confirmDelete, which asks the view to show a confirmation dialog. Only a positive click posts a
 * deletion event on the bus, deletes the item through the model and starts a sync of delete
 * requests. Subclasses supply the delete menu label.
 */
package com.pelnenix.android.easycoach.calendar.ui.header;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;
import com.pelnenix.android.easycoach.calendar.model.CalendarBaseObjectModel;
import com.pelnenix.android.easycoach.calendar.ui.CalendarBaseObjectBasePresenter;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.services.SyncService;
import com.pelnenix.android.easycoach.utils.Utils;

public abstract class CalendarBaseObjectHeaderPresenterImpl extends CalendarBaseObjectBasePresenter implements CalendarBaseObjectHeaderPresenter {

    public CalendarBaseObjectHeaderPresenterImpl(CalendarBaseObjectHeaderView view, CalendarBaseObject baseObject, CalendarBaseObjectModel model) {
        super(view, baseObject, model);
    }

    @Override
    public void loadData() {
        // Nothing is loaded here; loadData only presents, so subclasses add extra loading by
        // overriding presentData.
        presentData();
    }

    @Override
    public void presentData() {
        getView().initName(getBaseObject().getTitleName(" - "));
        // The item's color is lightened by a factor of 0.3 before it reaches the view, so the
        // header shows a paler shade than the raw color.
        getView().initColor(Utils.lightenColor(getBaseObject().getColor(App.getContext()), 0.3f));
    }

    @Override
    public PopupMenu createActionsPopUpMenu(Context context, View menuView) {
        PopupMenu popupMenu = Utils.createPopupMenu(context, menuView);

        // Items the user cannot edit get an empty menu, so they offer no delete action.
        if (getBaseObject().userCanEdit()) {
            // delete
            popupMenu.getMenu()
                    .add(Menu.NONE, R.id.menu_delete, 0, getDeleteMenuLabelRes())
                    .setIcon(R.drawable.ic_delete_dark)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return popupMenu;
    }

    @Override
    public boolean onPopUpMenuItemSelected(MenuItem item) {
        // Only the delete id is handled; other ids return false so other handlers can process
        // them.
        switch (item.getItemId()) {
            case R.id.menu_delete:
                confirmDelete();
                return true;
        }
        return false;
    }

    @Override
    public void confirmDelete() {
        showDeleteDialog();
    }

    @Override
    protected CalendarBaseObjectHeaderView getView() {
        // The cast holds because the constructor only accepts a CalendarBaseObjectHeaderView.
        return (CalendarBaseObjectHeaderView) super.getView();
    }

    /**
     * Delete dialog
     */
    private void showDeleteDialog() {
        getView().showDeleteDialog(new AlertDialogBuilder.AlertDialogListener() {
            @Override
            public void onPositiveClick() {
                // delete event obj
                bus().post(new BusEvents.EventDeleteEvent());
                // The bus event is posted before the model delete, and the server sync starts
                // after it.
                getModel().delete(getBaseObject());
                // sync to server
                SyncService.start(SyncService.SyncAction.DELETE_REQUESTS);
            }

            @Override
            public void onNegativeClick() {
                // nothing
            }
        });
    }

    /**
     * Each subclass returns the string resource used as the label of the delete menu entry.
     */
    protected abstract int getDeleteMenuLabelRes();

}
