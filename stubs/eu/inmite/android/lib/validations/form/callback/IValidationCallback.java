// Stand-in for the unserved android-validation-komensky library: only what this app calls.
package eu.inmite.android.lib.validations.form.callback;

import eu.inmite.android.lib.validations.form.FormValidator.ValidationFail;

import java.util.List;

/**
 * Told the result of a FormValidator run; the failures come in the order of their checks.
 */
public interface IValidationCallback {
    void validationComplete(boolean result, List<ValidationFail> failedValidations);
}
