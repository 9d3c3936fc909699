/*
 * Plugs ClubMapOverlayView into the generic ListArrayAdapter for Club items: createView builds an
 * empty overlay view and bindData hands that view one club through setClub.
 */
package com.pelnenix.android.easycoach.finder.ui.search;

import android.content.Context;

import com.pelnenix.android.easycoach.common.ListArrayAdapter;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.views.club.ClubMapOverlayView;

import java.util.List;

class MapOverlayClubsAdapter extends ListArrayAdapter<Club, ClubMapOverlayView>
{
    public MapOverlayClubsAdapter(Context context, List<Club> data)
    {
        super(context, data);
    }

    @Override
    public ClubMapOverlayView createView(Context context)
    {
        return new ClubMapOverlayView(context);
    }

    @Override
    public void bindData(Club item, ClubMapOverlayView view)
    {
        view.setClub(item);
    }
}
