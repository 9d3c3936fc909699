package com.pelnenix.android.easycoach.utils;

import eu.inmite.android.lib.validations.form.annotations.MinLength;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.validators.BaseValidator;

/**
 * Form validators that ignore leading and trailing whitespace. Registered with
 * ValidatorFactory.registerValidatorClasses, they replace the default @NotEmpty and @MinLength
 * checks, so "   " counts as empty and " ab " as two characters long.
 */
public final class ValidationUtils {

    private ValidationUtils() {
    }

    public static class NotEmptyTrimmedValidator extends BaseValidator<NotEmpty> {
        @Override
        public boolean validate(NotEmpty annotation, String text) {
            return text.trim().length() > 0;
        }
    }

    public static class LengthTrimmedValidator extends BaseValidator<MinLength> {
        @Override
        public boolean validate(MinLength annotation, String text) {
            return text.trim().length() >= annotation.value();
        }
    }
}
