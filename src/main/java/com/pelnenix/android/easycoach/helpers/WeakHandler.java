/*
 * A Handler that holds its owner only through a weak reference, so pending messages do not keep
 * the owner reachable.
 */
package com.pelnenix.android.easycoach.helpers;

import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
    private WeakReference<T> mOwner;

    public WeakHandler(T owner) {
        mOwner = new WeakReference<>(owner);
    }

    /**
     * Returns null once the owner has been garbage collected, so callers must check the result.
     */
    public T getOwner() {
        return mOwner.get();
    }
}
