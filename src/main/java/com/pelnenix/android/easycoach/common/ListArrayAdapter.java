package com.pelnenix.android.easycoach.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Same concept as ArrayAdapter but for doing the view creation and binding in one place.
 * <p>
 * V is generic class type which implements {@link android.view.View} and is views recycled when scrolling through items.
 * <p>
 * Do not keep the view reference of current view, as this one could get recycled by list view to display a different item.
 * <p>
 * If your views do not contain recycled views (such as ViewHolders), but have static id-s set in the XML (same for all instances), then
 * make sure to use only {@link #createView(android.content.Context)} to create view, as {@link #bindData(Object, android.view.View)}
 * could then cause hard-to-find bugs (the one you bind first will be the only one changing, rest will remain the same).
 */
public abstract class ListArrayAdapter<T, V extends View> extends ArrayAdapter<T> {

    public ListArrayAdapter(Context context, List<T> list) {
        // Resource id 0 is never inflated, because getView is overridden. The given list becomes
        // the backing list that ArrayAdapter reads and changes.
        super(context, 0, list);
    }

    /**
     * Views should be inflated in here, you should not inflate them on creation or rebind. Avoid creating at all costs.
     */
    public abstract V createView(Context context);

    /**
     * Keep this as light as possible. Delegate work and loading to Loaders or other threads.
     * Do not pin-point by id-s of views in here, refer to view references cached as fields or in viewHolder.
     *
     * @param data Data to be bound and displayed in view
     * @param view Recycled view
     */
    public void bindData(T data, V view, int position) {
        bindData(data, view);
    }

    /**
     * Delegate work and loading to Loaders or other threads.
     * Do not pin-point by id-s of views in here, refer to view references cached as fields or in viewHolder.
     *
     * @param data Data to be bound and displayed in view
     * @param view Recycled view
     */
    public abstract void bindData(T data, V view);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when the list has no recycled view. Every returned view is bound again, so
        // no state from a previous item may stay in it.
        if (convertView == null) {
            convertView = createView(getContext());
        }

        // The cast holds because every view this adapter returns came from createView.
        bindData(getItem(position), (V)convertView, position);

        return convertView;
    }
}
