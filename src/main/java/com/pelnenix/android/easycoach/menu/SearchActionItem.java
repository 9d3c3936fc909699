/*
 * Adds a search action to an app bar menu that expands into a SearchView and, while it is
 * expanded, hides every other menu item. addMenu must run first, because it stores the menu and
 * action bar that the expand and collapse callbacks use later. On expand the object registers on
 * the default EventBus, notifies the optional listener with true and repaints the bar with color
 * -1. On collapse it unregisters, shows all items again, notifies with false and restores
 * getToolbarBackgroundColor(). A BusEventHideGlobalSearch event collapses the view from elsewhere.
 * The class is abstract and implements onQueryTextSubmit only, so subclasses must supply
 * onQueryTextChange.
 */
package com.pelnenix.android.easycoach.menu;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.utils.Res;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * SearchActionItem class handles:
 * - populating Menu with "Search" action item into ActionBar
 * - hiding the other menu items while the search is expanded
 */
public abstract class SearchActionItem implements MenuItemCompat.OnActionExpandListener,
        SearchView.OnQueryTextListener {
    /**
     * Set by addMenu and read by the expand and collapse callbacks; they stay null until addMenu
     * has run.
     */
    private ActionBar mActionBar;
    private Menu mMenu;
    /**
     * Optional observer; notifyListener skips it while it is null.
     */
    private SearchActionModeListener mListener;

    public interface SearchActionModeListener {
        void onSearchActionModeStateChanged(boolean start);
    }

    public SearchActionItem() {
    }

    /**
     * Each call adds one more item with the same id to the menu, so call it once per menu
     * creation.
     */
    public MenuItem addMenu(AppCompatActivity context, Menu menu,
                            int hintResId) {
        mMenu = menu;
        mActionBar = context.getSupportActionBar();
        // SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW makes the item expand into its action view, which
        // triggers onMenuItemActionExpand; SHOW_AS_ACTION_IF_ROOM keeps the icon in the bar when
        // space allows.
        final MenuItem menuItem = menu.add(0, R.id.menu_search_expanded, 0,
                R.string.menu_search)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
                .setIcon(R.drawable.ic_action_search_dark);

        MenuItemCompat.setActionView(menuItem, getSearchView(context, hintResId));
        MenuItemCompat.setOnActionExpandListener(menuItem, this);

        return menuItem;
    }

    private SearchView getSearchView(Activity activity, int hintResId) {
        // Wrapping the activity with its own theme makes the SearchView inflate with the
        // activity's styling.
        ContextThemeWrapper themedContext = new ContextThemeWrapper(activity, activity.getTheme());
        SearchView searchView = new SearchView(themedContext);
        searchView.setQueryHint(activity.getString(hintResId));
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(true);
        return searchView;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // EventBus throws if the same subscriber registers twice, so the check keeps repeated
        // expands from crashing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // hide all the other buttons
        for (int i = 0; i < mMenu.size(); i++) {
            // Compares ids so that only the expanded search item stays visible.
            mMenu.getItem(i).setVisible(mMenu.getItem(i).getItemId() == item.getItemId());
        }

        notifyListener(true);
        updateToolbar(-1);
        return true;
    }

    private void notifyListener(boolean start) {
        if (mListener != null) {
            mListener.onSearchActionModeStateChanged(start);
        }
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // The guard keeps a collapse without a matching expand from making EventBus report an
        // unregistered subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // show all other buttons again
        for (int i = 0; i < mMenu.size(); i++) {
            mMenu.getItem(i).setVisible(true);
        }

        notifyListener(false);
        // Goes through the public method so a subclass can supply a different restore color.
        updateToolbar(getToolbarBackgroundColor());
        return true;
    }

    /**
     * Public and overridable; the default reads the toolbar_background resource.
     */
    public int getToolbarBackgroundColor() {
        return Res.color(R.color.toolbar_background);
    }

    private void updateToolbar(int backgroundColor) {
        // getSupportActionBar() returns null when the activity has no action bar, and then nothing
        // is repainted.
        if (mActionBar != null) {
            // update ActionBar color
            mActionBar.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        }
    }

    /**
     * Returns this so that it can be chained after construction.
     */
    public SearchActionItem setSearchActionModeListener(SearchActionModeListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Collapse the search view when the global search is to be hidden.
     *
     * @param event event that will trigger this method.
     */
    @Subscribe
    public void onEventMainThread(BusEvents.BusEventHideGlobalSearch event) {
        // mMenu is null until addMenu runs, so an event that arrives earlier does nothing.
        if (mMenu != null) {
            MenuItem item = mMenu.findItem(R.id.menu_search_expanded);
            if (item != null) {
                // Collapsing fires onMenuItemActionCollapse, which unregisters this object and
                // restores the menu and color.
                item.collapseActionView();
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behavior.
        return false;
    }
}
