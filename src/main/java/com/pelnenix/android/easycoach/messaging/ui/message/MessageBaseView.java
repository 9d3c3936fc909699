/*
 * Empty marker interface for views that MessageBasePresenter holds.
 */
package com.pelnenix.android.easycoach.messaging.ui.message;

public interface MessageBaseView {
}
