/*
 * Drives an expandable list of the user's own clubs and, once a long enough search query is
 * active, a second group of club search results. The filter runs the club search and drops clubs
 * the user already has, matched by API id. publishResults then stores the query and the new list
 * and refreshes. A group with nothing in it shows a single empty-view child carrying a message.
 * Download states sit in their own map keyed by club id and are copied onto each club whenever its
 * row is bound. The last search-result row gets extra bottom padding so the content fills the
 * height of the list.
 */
package com.pelnenix.android.easycoach.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.LongSparseArray;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.services.FinderService;
import com.pelnenix.android.easycoach.data.Constants;
import com.pelnenix.android.easycoach.finder.data.ClubSearch;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.data.ClubDownloadState;
import com.pelnenix.android.easycoach.views.club.AbsClubManagementView;
import com.pelnenix.android.easycoach.views.club.ClubManagementView;
import com.pelnenix.android.easycoach.views.club.ClubSearchResultView;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ClubSearchAdapter extends BaseExpandableListAdapter implements Filterable {

    /**
     * These group positions are also the indexes that getGroup, getChild and getChildType switch
     * on.
     */
    public static final int GROUP_POSITION_MY_CLUBS = 0;
    public static final int GROUP_POSITION_SEARCH_RESULTS = 1;

    /**
     * The view-type values have to stay in the range 0 to getChildTypeCount() - 1, which is 0 to
     * 2, for view recycling to work.
     */
    private static final int VIEW_TYPE_MANAGEMENT = 0;
    private static final int VIEW_TYPE_SEARCH = 1;
    private static final int VIEW_TYPE_EMPTY = 2;

    private Context mContext;
    private List<Club> mExistingClubs;
    private List<Club> mSearchResults = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    /**
     * While this is null there is no active search, so getGroupCount reports only the my-clubs
     * group.
     */
    private String mCurrentSearchConstraint;

    private ListView mListView;
    /**
     * Both heights stay 0 until a view has been laid out and reports a nonzero height, and they
     * are kept from then on.
     */
    private int mGroupViewHeight;
    private int mSearchResultViewHeight;

    /**
     * The keys are club ids from getId, not API ids.
     */
    private LongSparseArray<ClubDownloadState> mClubDownloadStateMap;

    public ClubSearchAdapter(Context context, List<Club> clubs, ListView listView) {
        mExistingClubs = clubs;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mListView = listView;
        mClubDownloadStateMap = new LongSparseArray<>();
    }

    @Override
    public int getGroupCount() {
        return (mCurrentSearchConstraint == null) ? 1 : 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty group still reports one child, so its empty message row gets drawn.
        if (isGroupEmpty(groupPosition)) {
            return 1;
        } else if (groupPosition == GROUP_POSITION_MY_CLUBS) {
            return mExistingClubs.size();
        } else if (groupPosition == GROUP_POSITION_SEARCH_RESULTS) {
            return mSearchResults.size();
        }
        return 0;
    }

    public boolean isGroupEmpty(int groupPosition) {
        if (groupPosition == GROUP_POSITION_MY_CLUBS) {
            return mExistingClubs.isEmpty();
        } else if (groupPosition == GROUP_POSITION_SEARCH_RESULTS) {
            return mSearchResults.isEmpty();
        }
        return false;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groupPosition == GROUP_POSITION_MY_CLUBS) {
            return mContext.getString(R.string.fragment_search_club_my_clubs);
        } else if (groupPosition == GROUP_POSITION_SEARCH_RESULTS) {
            return mContext.getString(R.string.fragment_search_club_search_results);
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groupPosition == GROUP_POSITION_MY_CLUBS) {
            // An empty my-clubs group returns a message string instead of a Club, and getChildView
            // tells the two apart by view type.
            if (isGroupEmpty(groupPosition)) {
                return mContext.getResources().getString(R.string.fragment_search_club_my_clubs_empty);
            }
            return mExistingClubs.get(childPosition);
        } else if (groupPosition == GROUP_POSITION_SEARCH_RESULTS) {
            if (isGroupEmpty(groupPosition)) {
                if (mCurrentSearchConstraint == null) {
                    // With no search active there is no query to put in the message, so the text
                    // is empty.
                    return "";
                }
                return mContext.getResources()
                        .getString(R.string.fragment_search_club_search_results_empty, mCurrentSearchConstraint);
            } else {
                return mSearchResults.get(childPosition);
            }
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions and hasStableIds is false, so the list cannot track rows across
        // data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ((ExpandableListView)parent).expandGroup(groupPosition);
        // A recycled header keeps the layout it was inflated with. Only a new header is inflated.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.club_management_header, parent, false);
        }
        // The header height is taken once, from the first header that has been measured. Views
        // that are freshly inflated still report 0.
        if (mGroupViewHeight == 0 && convertView.getHeight() != 0) {
            mGroupViewHeight = convertView.getHeight();
        }
        ((TextView)convertView.findViewById(android.R.id.text1)).setText((String)getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The view is created for this child's type. Recycling depends on getChildType, so a
            // recycled convertView is already of the matching class.
            convertView = createChildView(mContext, getChildType(groupPosition, childPosition));
        }
        // This runs for every child, and for rows that are not last the padding goes back to 0, so
        // a recycled view does not keep filler padding left from an earlier last row.
        updateLastChildPadding(groupPosition, isLastChild, convertView);
        // Club rows are AbsClubManagementView subclasses. Every other row is the empty view, whose
        // child is a String.
        if (convertView instanceof AbsClubManagementView) {
            Club club = (Club)getChild(groupPosition, childPosition);
            // The state is overwritten on each bind. A club with no entry in the map gets null.
            club.setDownloadState(mClubDownloadStateMap.get(club.getId()));
            ((AbsClubManagementView)convertView).setClub(club);
        } else {
            ((EmptyViewFactory.ListEmptyView)convertView).setText((String)getChild(groupPosition, childPosition));
        }
        return convertView;
    }

    private View createChildView(Context context, int childType) {
        switch (childType) {
            case VIEW_TYPE_MANAGEMENT:
                return new ClubManagementView(context);
            case VIEW_TYPE_SEARCH:
                return new ClubSearchResultView(context);
            case VIEW_TYPE_EMPTY:
                return new EmptyViewFactory.ListEmptyView(context, null, 0);
            default:
                // An unknown type means getChildType and this switch no longer match.
                throw new IllegalArgumentException("Unknown childType: " + childType);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Pads the last search result so the content reaches the bottom of the list. For example, a
     * list 1000 px tall, a header 60 px tall and 3 rows of 100 px give 1000 - (3*100 + 60) = 640
     * px of bottom padding. A negative value is clamped to 0.
     */
    private void updateLastChildPadding(int groupPosition, boolean isLastChild, View childView) {
        int paddingBottom = 0;
        if (groupPosition == GROUP_POSITION_SEARCH_RESULTS && isLastChild) {
            if (childView.getHeight() != 0) {
                // The current bottom padding is subtracted, so padding added on an earlier bind is
                // not counted as part of the row's height.
                mSearchResultViewHeight = childView.getHeight() - childView.getPaddingBottom();
            }
            if (mSearchResultViewHeight != 0) {
                int childrenCount = getChildrenCount(groupPosition);
                paddingBottom = mListView.getHeight() - (childrenCount * mSearchResultViewHeight + mGroupViewHeight);
            }
        }
        childView.setPadding(childView.getPaddingLeft(), childView.getPaddingTop(), childView.getPaddingRight(),
                Math.max(0, paddingBottom));
    }

    @Override
    public int getChildTypeCount() {
        return 3;   // management, search and empty views
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The empty case is checked first, so either group can produce the empty view type.
        if (isGroupEmpty(groupPosition)) {
            return VIEW_TYPE_EMPTY;
        }
        switch (groupPosition) {
            case GROUP_POSITION_MY_CLUBS:
                return VIEW_TYPE_MANAGEMENT;
            case GROUP_POSITION_SEARCH_RESULTS:
                return VIEW_TYPE_SEARCH;
            default:
                throw new IllegalArgumentException("Unknown groupPosition");
        }
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public void setExistingClubs(List<Club> clubs) {
        // The lock is on the same list that removeExistingClubsFromResults iterates on the filter
        // thread. The list is changed in place, and it is the same instance that was passed to the
        // constructor.
        synchronized (mExistingClubs) {
            mExistingClubs.clear();
            mExistingClubs.addAll(clubs);
        }
        notifyDataSetChanged();
    }

    /*
    * Filter for API search results which removes the existing clubs from search results.
    * */

    private final Filter mFilter = new Filter() {
        // Starting at -1 means the first query cannot look like an earlier search that found
        // nothing.
        private int prevCount = -1;
        private String prevConstraint = "";
        // The results outlive each run, so if the search call returns null the previous results
        // are used again.
        private List<Club> results;
        
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults oReturn = new FilterResults();
            String constraint = charSequence == null ? null : charSequence.toString();
            if (constraint != null && constraint.length() >= Constants.MINIMUM_CLUB_SEARCH_QUERY_LENGTH) {
                if ((getChildrenCount(GROUP_POSITION_SEARCH_RESULTS) != 0) || (prevCount != 0) ||
                        (constraint.length() <= prevConstraint.length())) {
                    // performFiltering runs on the Filter's background thread, so this search call
                    // does not block the UI thread.
                    ClubSearch clubSearch = FinderService.searchClubs(mContext, constraint);
                    if (clubSearch != null) {
                        results = clubSearch.getClubs(mContext);
                    }
                }
                if (results == null) {
                    results = new ArrayList<Club>();
                } else {
                    removeExistingClubsFromResults(results);
                }
                // The results are copied because the next run removes items from results in place,
                // and that must not change the list the adapter is showing.
                oReturn.values = new ArrayList<>(results);
                oReturn.count = results.size();
                prevCount = oReturn.count;
                prevConstraint = constraint;
            } else {
                // A query that is null or shorter than the minimum length publishes an empty list
                // and skips the search.
                oReturn.values = new ArrayList<>();
                oReturn.count = 0;
            }
            return oReturn;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            String constraint = charSequence == null ? null : charSequence.toString();
            // Short queries are stored as null, which hides the search-results group.
            mCurrentSearchConstraint = (constraint != null && constraint.length() >= Constants.MINIMUM_CLUB_SEARCH_QUERY_LENGTH) ? constraint : null;
            // publishResults runs on the UI thread, so the list reference is swapped there before
            // the refresh.
            mSearchResults = (List<Club>) filterResults.values;
            notifyDataSetChanged();
        }
        
    };

    /*
    * Removes existing clubs from given search results
    * */

    private void removeExistingClubsFromResults(List<Club> results) {
        if (!results.isEmpty()) {
            synchronized (mExistingClubs) {
            for (Club club : mExistingClubs) {
                for (ListIterator<Club> iterator = results.listIterator(); iterator.hasNext();) {
                    // For each existing club, only the first result with the same API id is
                    // removed, because the break ends the inner scan.
                    if (club.getApiId() == iterator.next().getApiId()) {
                        iterator.remove();
                        break;
                    }
                }
            }
            }
        }
    }

    /*
    * Updates club download state, kept separately from the club object.
    * */

    public void updateDownloadState(long clubId, ClubDownloadState state) {
        // The state survives the search list being replaced because it is stored by id.
        // notifyDataSetChanged rebinds the rows, and that is when the state is copied onto the
        // club.
        mClubDownloadStateMap.put(clubId, state);
        notifyDataSetChanged();
    }
}
