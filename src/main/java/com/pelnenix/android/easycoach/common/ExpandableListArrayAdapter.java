package com.pelnenix.android.easycoach.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Same concept as ArrayAdapter for ListView, just for ExpandableListView.
 * <p>
 * V1 and V2 are both implementations of View which are going to be created for group or child views in list.
 * <p>
 * If your views do not contain recycled views (such as ViewHolders), but have static id-s set in the XML (same for all instances), then
 * make sure to use only {@link #createGroupView(android.content.Context)} to create view, as {@link #bindGroup(Object, android.view.View)}
 * could then cause hard-to-find bugs (the one you bind first will be the only one changing, rest will remain the same).
 * <p>
 * See {@link #forceExpandGroup(Object, int)} if you wish to automatically expand each group you create.
 * <p>
 * Currently implemented for single group type and single type of child views. You need to implement
 * {@link android.widget.ExpandableListAdapter#getChildType(int, int)}, {@link android.widget.ExpandableListAdapter#getChildTypeCount()},
 * {@link android.widget.ExpandableListAdapter#getGroupType(int)}, {@link android.widget.ExpandableListAdapter#getGroupTypeCount()}
 * if you want to support multiple group/child types.
 */
public abstract class ExpandableListArrayAdapter<T1, T2, V1 extends View, V2 extends View> extends BaseExpandableListAdapter {

    /**
     * Passed to createGroupView and createChildView, and returned by getContext.
     */
    private Context mContext;

    public ExpandableListArrayAdapter(Context context) {
        mContext = context;
    }

    /**
     * Recycling rests on BaseExpandableListAdapter's single group type: the list hands back only
     * views this adapter created, so the unchecked cast to V1 holds. Multiple group types need the
     * type methods overridden first.
     */
    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        T1 group = getGroup(groupPosition);
        // The group is fetched before the view so forceExpandGroup can inspect it. The check runs
        // only for collapsed groups, so an expanded group is never expanded twice.
        if (!isExpanded && forceExpandGroup(group, groupPosition)) {
            ((ExpandableListView)parent).expandGroup(groupPosition);
            // The list has not redrawn yet, so the flag is set by hand and bindGroup sees the
            // expanded state in this same pass.
            isExpanded = true;
        }
        if(view == null) {
            // Inflation happens only when nothing can be recycled, and binding follows in every
            // case.
            view = createGroupView(getContext());
        }
        bindGroup(group, (V1) view, groupPosition, isExpanded);
        return view;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // The same rule as for groups: create only when there is no recycled view. The cast to V2
        // relies on there being a single child type.
        if(view == null) {
            view = createChildView(getContext());
        }
        T2 child = getChild(groupPosition, childPosition);
        bindChild(child, (V2) view, groupPosition, childPosition, isLastChild);
        return view;
    }

    /**
     * Views should be inflated in here, you should not inflate them on creation or rebind.  Avoid creating at all costs.
     *
     * @param context Expandable list view context
     */
    public abstract V1 createGroupView(Context context);

    /**
     * @param context Expandable list view context
     */
    public abstract V2 createChildView(Context context);

    /**
     * Keep this as light as possible. Delegate work and loading to Loaders or other threads.
     * Do not pin-point by id-s of views in here, refer to view references cached as fields or in viewHolder.
     *
     * @param group The group at position groupPosition
     * @param view Recycled view of V1 type
     * @param groupPosition Position of the group
     * @param isExpanded Whether the group is expanded or collapsed
     */
    public void bindGroup(T1 group, V1 view, int groupPosition, boolean isExpanded) {
        // The default ignores position and expansion state. Override this overload when the view
        // depends on them.
        bindGroup(group, view);
    }

    /**
     * Keep this as light as possible. Delegate work and loading to Loaders or other threads.
     * Do not pin-point by id-s of views in here, refer to view references cached as fields or in viewHolder.
     *
     * @param child The child at position childPosition of the group at position groupPosition
     * @param view Recycled view of V2 type
     * @param groupPosition Position of the group
     * @param childPosition Position of the child in group
     * @param isLastChild Whether this is last child in the group. Useful if you need to create different view for it
     */
    public void bindChild(T2 child, V2 view, int groupPosition, int childPosition, boolean isLastChild) {
        // The default ignores position and isLastChild. Override this overload when the view
        // depends on them.
        bindChild(child, view);
    }

    /**
     * Delegate work and loading to Loaders or other threads.
     * Do not pin-point by id-s of views in here, refer to view references cached as fields or in viewHolder.
     *
     * @param group The group at position <code>groupPosition</code>
     * @param view Recycled view of V1 type
     */
    public abstract void bindGroup(T1 group, V1 view);

    /**
     * Delegate work and loading to Loaders or other threads.
     * Do not pin-point by id-s of views in here, refer to view references cached as fields or in viewHolder.
     *
     * @param child The child at position <code>childPosition</code> of the group at position <code>groupPosition</code>
     * @param view Recycled view of V2 type
     */
    public abstract void bindChild(T2 child, V2 view);

    /**
     * If you want certain group to automatically expand itself this is the right place to check if given group
     * has to be forcefully expanded.
     *
     * @param group         The group at position <code>groupPosition</code>
     * @param groupPosition Position of specified group
     * @return true if the group should be forcefully set to be expanded
     */
    protected boolean forceExpandGroup(T1 group, int groupPosition) {
        // Defaults to false, so no group is expanded automatically.
        return false;
    }

    /**
     * @return Expandable list view context
     */
    public final Context getContext() {
        return mContext;
    }

    @Override
    public abstract T1 getGroup(int groupPosition);

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group. getCombinedChildId pairs them with the group
        // id so they differ across groups.
        return childPosition;
    }

    @Override
    public abstract T2 getChild(int groupPosition, int childPosition);

    /**
     * @param groupId The id of the group at groupPosition
     * @param childId The id of the child at childPosition
     * @return <code>(groupId &amp; 0x7FFFFFFF) &lt;&lt; 32 | 0x7000000000000000 | childId</code>
     */
    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // The group id goes into the high half with its bit 31 masked off, and the child id fills
        // the low half. The child id is not masked, so it must stay below 2^32. Example: group 3,
        // child 5 gives 0x7000000300000005.
        return ((groupId & 0x7FFFFFFFL) << 32) | 0x7000000000000000L |
                childId;
    }
}
