/*
 * PagerAdapter over a list: subclasses create a page view in getView and fill it in bindData, and
 * each page view is itself the pager's key object. When a click listener is given, each page
 * stores its position as its view tag, and one shared click listener looks the item up from that
 * tag.
 */
package com.pelnenix.android.easycoach.helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class SimpleViewPagerAdapter<T, V extends View> extends PagerAdapter {

    private List<T> mItems;

    private Context mContext;

    private OnViewPagerItemClickListener<T> mOnViewPagerItemClickListener;

    private final View.OnClickListener mPageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is set, and this listener attached, only when a click listener exists; the
            // position is the one from when the page was created.
            int position = (int) v.getTag();
            mOnViewPagerItemClickListener.onViewPagerItemClick(getItem(position));
        }
    };

    public SimpleViewPagerAdapter(Context context, List<T> items) {
        mContext = context;
        mItems = items;
    }

    public SimpleViewPagerAdapter(Context context, List<T> items, OnViewPagerItemClickListener<T> onViewPagerItemClickListener) {
        this(context, items);
        mOnViewPagerItemClickListener = onViewPagerItemClickListener;
    }

    /**
     * Ignores the position by default; subclasses can override this to use it.
     */
    public void bindData(V view, T item, int position) {
        bindData(view, item);
    }

    public abstract void bindData(V view, T item);

    public abstract V getView(Context context);

    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        V view = getView(mContext);
        bindData(view, getItem(position), position);

        if (mOnViewPagerItemClickListener != null) {
            view.setTag(position);
            view.setOnClickListener(mPageClickListener);
        }

        // The returned view is the key that isViewFromObject compares by identity and that
        // destroyItem removes.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Counts the caller's own list, which is stored without copying, so changes to it show
        // only after notifyDataSetChanged.
        return mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public Context getContext() {
        return mContext;
    }

    public interface OnViewPagerItemClickListener<T> {

        void onViewPagerItemClick(T item);
    }
}
