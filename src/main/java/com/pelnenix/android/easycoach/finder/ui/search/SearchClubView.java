/*
 * Screen callbacks the club search presenter drives, adding messages, the club list and web links
 * to the inherited progress calls.
 */
package com.pelnenix.android.easycoach.finder.ui.search;

import android.net.Uri;

import com.pelnenix.android.easycoach.interfaces.MvpProgressView;
import com.pelnenix.android.easycoach.settings.data.Club;

import java.util.List;

public interface SearchClubView extends MvpProgressView {
    void showNetworkUnavailableMessage();

    void showUnknownErrorMessage();

    void initMyClubs(List<Club> clubs);

    void openWebLink(Uri uri);
}
