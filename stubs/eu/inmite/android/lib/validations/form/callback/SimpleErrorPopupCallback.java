// Stand-in for the unserved android-validation-komensky library: only what this app calls.
package eu.inmite.android.lib.validations.form.callback;

import android.content.Context;

import eu.inmite.android.lib.validations.form.FormValidator.ValidationFail;

import java.util.List;

/**
 * Shows the message of the first failed field as that field's error popup and, when asked, moves
 * the focus to it.
 */
public class SimpleErrorPopupCallback implements IValidationCallback {
    private final Context mContext;
    private final boolean mFocusFirstFail;

    public SimpleErrorPopupCallback(Context context, boolean focusFirstFail) {
        mContext = context;
        mFocusFirstFail = focusFirstFail;
    }

    @Override
    public void validationComplete(boolean result, List<ValidationFail> failedValidations) {
        if (failedValidations.isEmpty()) {
            return;
        }
        ValidationFail firstFail = failedValidations.get(0);
        firstFail.view.setError(mContext.getString(firstFail.messageId));
        if (mFocusFirstFail) {
            firstFail.view.requestFocus();
        }
    }
}
