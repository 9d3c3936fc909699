/*
 * Declares what the club search screen asks of its presenter: load local clubs, request or cancel
 * access, answer invitations, reload clubs and open club pages.
 */
package com.pelnenix.android.easycoach.finder.ui.search;

import com.pelnenix.android.easycoach.settings.data.Club;

public interface SearchClubPresenter {
    void loadData();

    void requestAccess(Club club);

    void cancelAccessRequest(Club club);

    void reloadMyClubs();

    /**
     * @param accept true iff accepted
     */
    void respondToInvitation(Club club, boolean accept);

    void claimClub(Club club);

    void showClubHomePage(Club club);
}
