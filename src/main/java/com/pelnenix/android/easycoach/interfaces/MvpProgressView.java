/*
 * A view's pair of calls to show and hide progress.
 */
package com.pelnenix.android.easycoach.interfaces;

public interface MvpProgressView {

    void showProgress();

    void hideProgress();
}
