/*
 * Base screen that lists the contacts for a calendar entry, with name search and email or phone
 * actions; subclasses supply the presenter. onCreate builds the presenter, and onViewCreated finds
 * the list and asks the presenter to load data. The presenter answers through the
 * CalendarEntryContactsView callbacks. The search action item forwards text changes and the start
 * or end of search mode to the presenter. The quick-contact listener forwards email and phone
 * taps, and the presenter checks them before calling back sendEmail or callPhoneNumber.
 */
package com.pelnenix.android.easycoach.calendar.ui.contacts;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Contact;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseContainerFragment;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.menu.SearchActionItem;
import com.pelnenix.android.easycoach.utils.MenuColorizer;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.views.member.MemberQuickContactView;
import com.pelnenix.android.library.data.Toaster;

import java.util.List;

public abstract class CalendarEntryContactsFragment extends EasyCoachBaseFragment implements CalendarEntryContactsView {

    ListView mContactsList;

    private CalendarEntryContactsPresenter mPresenter;
    private CalendarEntryContactsAdapter mAdapter;
    /**
     * Created when the fragment is constructed, before onCreate builds the presenter, which is why
     * the query callback checks for null.
     */
    private final SearchActionItem mSearchActionItem = new SearchActionItem() {

        @Override
        public boolean onQueryTextChange(String newText) {
            if (mPresenter != null) {
                mPresenter.onSearchQueryChanged(newText);
            }
            return true;
        }

        @Override
        public int getToolbarBackgroundColor() {
            return 0;
        }
    };
    private final SearchActionItem.SearchActionModeListener mSearchActionModeListener = new SearchActionItem.SearchActionModeListener() {
        @Override
        public void onSearchActionModeStateChanged(boolean started) {
            // Entering search mode lets the presenter enable it; leaving search mode asks the
            // presenter to cancel, which clears the list filter.
            if (started) {
                mPresenter.openSearch();
            } else {
                mPresenter.cancelSearch();
            }
        }
    };

    private final MemberQuickContactView.OnMemberQuickContactClickListener mListener = new MemberQuickContactView.OnMemberQuickContactClickListener() {
        @Override
        public void onQuickContactEmailClicked(Contact contact) {
            mPresenter.sendEmail(contact);
        }

        @Override
        public void onQuickContactPhoneClicked(Contact contact) {
            mPresenter.callPhone(contact);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onViewCreated calls loadData and before any list or
        // search callbacks reach it.
        mPresenter = createPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list must be found before loadData, because the presenter can call initContacts at
        // once when its data is already cached.
        initViews(view);
        mPresenter.loadData();
    }

    private void initViews(View view) {
        mContactsList = view.findViewById(R.id.calendarEntryContactsList);
        initEmptyView();
    }

    private void initEmptyView() {
        // Rebuilt here and again whenever search mode ends, which puts the empty view back in its
        // default form after search has resized and retitled it.
        mContactsList.setEmptyView(EmptyViewFactory.buildForList(this, mContactsList));
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_calendar_entry_contacts;
    }

    @Override
    public boolean hasToolbarMenu() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        CalendarEntryContactsFragment.this.mSearchActionItem
                .setSearchActionModeListener(mSearchActionModeListener)
                .addMenu(getBaseActivity(), menu, R.string.fragment_calendar_entry_contacts_search);
        // Outside portrait orientation the menu icons are tinted with the toolbar action icon
        // color.
        if (!isPortraitOrientation()) {
            MenuColorizer.colorMenu(getActivity(), menu, ContextCompat.getColor(getContext(), R.color.toolbar_action_icons));
        }
    }

    @Override
    public void initContacts(List<MemberInfo> memberInfos) {
        // Contacts can arrive when a background load finishes, so they are applied only while
        // isAlive is set.
        if (isAlive) {
            // A new adapter is built on every call, so its filter snapshot is taken again from the
            // new list.
            mAdapter = new CalendarEntryContactsAdapter(getContext(), memberInfos, mListener);
            mContactsList.setAdapter(mAdapter);
        }
    }

    @Override
    public void toggleSearchMode(boolean searchModeEnabled) {
        if (isAlive) {
            if (!searchModeEnabled) {
                initEmptyView();
            } else {
                ((EasyCoachBaseContainerFragment) getParentFragment()).updateHeaderColor();
                mContactsList.getEmptyView().setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    public void removeContactsListFilter(Filter.FilterListener filterListener) {
        if (isAlive && mAdapter != null) {
            // A null query makes the filter restore the full snapshot, and filterListener is
            // called when that filtering has finished.
            mAdapter.getFilter().filter(null, filterListener);
        }
    }

    @Override
    public void filterContactsList(String query) {
        if (isAlive && mAdapter != null) {
            // Filtering runs asynchronously, but the empty-view title is set at once; the cast
            // relies on the empty view coming from EmptyViewFactory.
            mAdapter.getFilter().filter(query);
            ((EmptyViewFactory.BaseEmptyView) mContactsList.getEmptyView()).setTitleText(getString(R.string.empty_view_search_title, query));
        }
    }

    @Override
    public void sendEmail(String email) {
        try {
            // If no app can handle the email intent, the ActivityNotFoundException is caught and a
            // short toast is shown instead; callPhoneNumber works the same way.
            startActivity(Utils.createEmailChooser(email, null, Res.string(R.string.send_email), null));
        } catch (ActivityNotFoundException exception) {
            Toaster.showShort(getContext(), R.string.fragment_member_profile_contacts_email_error);
        }
    }

    @Override
    public void callPhoneNumber(String phone) {
        try {
            startActivity(Utils.createPhoneIntent(phone));
        } catch (ActivityNotFoundException exception) {
            Toaster.showShort(getContext(), R.string.fragment_member_profile_contacts_phone_error);
        }
    }

    @Override
    public void showChangesAutomaticallySavedMessage() { }

    /**
     * Called from onCreate, so subclasses can read their parent fragment here but cannot yet use
     * views.
     */
    protected abstract CalendarEntryContactsPresenter createPresenter();
}
