/*
 * Connects the club locations fragment to its layout: a list of locations whose item clicks go to
 * the fragment, containers for the list, an edit fragment and the buttons, and two buttons that
 * forward to list and map handlers. The three views that carry listeners are also held here, so
 * unbind can detach them after it clears the fragment's fields.
 */
package com.pelnenix.android.easycoach.settings.ui.club;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class ClubLocationsFragment_ViewBinding implements Unbinder {
  private ClubLocationsFragment target;

  /**
   * Held as a plain View; both attaching and detaching the item click listener cast it to
   * AdapterView.
   */
  private View viewClubLocationsList;

  private View viewShowListButton;

  private View viewShowMapButton;

  public ClubLocationsFragment_ViewBinding(final ClubLocationsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.clubLocationsList, "field 'mClubLocationsList' and method 'handleClubLocationClick'");
    target.mClubLocationsList = Utils.castView(view, R.id.clubLocationsList, "field 'mClubLocationsList'", ListView.class);
    viewClubLocationsList = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the parent adapter view and the row position reach the fragment; the clicked row
        // view and the item id are dropped, so the handler works from the position alone, where
        // position 2 is the third row.
        target.handleClubLocationClick(parent, position);
      }
    });
    // These two containers are bound as plain Views with no type check, so any view type at those
    // ids is accepted.
    target.mListContainer = Utils.findRequiredView(source, R.id.clubLocationsListContainer, "field 'mListContainer'");
    target.mEditFragmentContainer = Utils.findRequiredView(source, R.id.clubLocationsEditFragmentContainer, "field 'mEditFragmentContainer'");
    target.mButtonsContainer = Utils.findRequiredViewAsType(source, R.id.clubLocationsButtonContainer, "field 'mButtonsContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.clubLocationsShowListButton, "field 'mShowListButton' and method 'handleShowListClick'");
    target.mShowListButton = Utils.castView(view, R.id.clubLocationsShowListButton, "field 'mShowListButton'", Button.class);
    viewShowListButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.handleShowListClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clubLocationsShowMapButton, "field 'mShowMapButton' and method 'handleShowMapClick'");
    target.mShowMapButton = Utils.castView(view, R.id.clubLocationsShowMapButton, "field 'mShowMapButton'", Button.class);
    viewShowMapButton = view;
    // The debouncing listener suppresses rapid repeat taps, so they do not reach
    // handleShowMapClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.handleShowMapClick();
      }
    });
  }

  @Override
  public void unbind() {
    ClubLocationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind throws at the check above instead of touching views that
    // are already null.
    this.target = null;

    target.mClubLocationsList = null;
    target.mListContainer = null;
    target.mEditFragmentContainer = null;
    target.mButtonsContainer = null;
    target.mShowListButton = null;
    target.mShowMapButton = null;

    ((AdapterView<?>) viewClubLocationsList).setOnItemClickListener(null);
    viewClubLocationsList = null;
    viewShowListButton.setOnClickListener(null);
    viewShowListButton = null;
    viewShowMapButton.setOnClickListener(null);
    viewShowMapButton = null;
  }
}
