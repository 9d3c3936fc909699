/*
 * Screen callbacks the CRM presenter calls to show progress, set up and filter the member list,
 * open pickers and dialogs, and report errors.
 */
package com.pelnenix.android.easycoach.crm.ui.main;

import android.widget.Filter;

import com.pelnenix.android.easycoach.crm.data.Group;

import java.util.List;

public interface CrmView {
    void showProgress();

    void hideProgress();

    void initMembersList(List<Group> groups);

    void showPhoneContactPicker();

    void showAddMemberView();

    void showNetworkUnavailableMessage();

    void showGroupNotPremiumTutorial();

    void showUnknownErrorMessage();

    void showLoginPageInBrowser();

    void showGroupPickerForAddMemberView(long clubId);

    void showGroupPickerForImportMembersView(long clubId);

    void showCreateGroupView();

    void showGroupLimitExceededError();

    void showForbiddenMessage();

    void enableAddGroupOrAthlete(boolean enable, boolean isLiteClub);

    void restoreExpandedState(List<Long> expandedGroups);

    /**
     * Turned on when search opens, and off by the filter listener once the cleared filter
     * completes.
     */
    void toggleAdapterSearchMode(boolean searchMode);

    void filterMembersList(String filter);

    /**
     * The listener is notified when the filter has been cleared.
     */
    void removeMembersListFilter(Filter.FilterListener listener);

}
