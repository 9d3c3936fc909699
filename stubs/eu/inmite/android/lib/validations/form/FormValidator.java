// Stand-in for the unserved android-validation-komensky library: only what this app calls.
package eu.inmite.android.lib.validations.form;

import android.view.View;
import android.widget.TextView;

import eu.inmite.android.lib.validations.form.callback.IValidationCallback;
import eu.inmite.android.lib.validations.form.validators.BaseValidator;
import eu.inmite.android.lib.validations.form.validators.ValidatorFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Validates the TextView fields of a fragment or activity that carry validation annotations.
 * Fields are read from the object's class and all its superclasses; a null field or one that does
 * not hold a TextView is skipped. The checks run in ascending order() and a field is reported at
 * most once, with the message of its first failed check.
 */
public final class FormValidator {

    private FormValidator() {
    }

    public static boolean validate(Object target, IValidationCallback callback) {
        return validate(target, null, callback);
    }

    /**
     * Validates only the field that holds targetView. The form container is not needed to find it.
     */
    public static boolean validateSingleView(Object target, View formContainer, View targetView,
            IValidationCallback callback) {
        return validate(target, targetView, callback);
    }

    private static boolean validate(Object target, View onlyView, IValidationCallback callback) {
        List<Check> checks = new ArrayList<>();
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                addChecks(target, field, onlyView, checks);
            }
        }
        Collections.sort(checks, new Comparator<Check>() {
            @Override
            public int compare(Check first, Check second) {
                return Integer.compare(first.mOrder, second.mOrder);
            }
        });

        List<ValidationFail> failedValidations = new ArrayList<>();
        List<View> failedViews = new ArrayList<>();
        for (Check check : checks) {
            if (failedViews.contains(check.mView)) {
                continue;
            }
            BaseValidator<Annotation> validator = ValidatorFactory.getValidator(check.mAnnotation.annotationType());
            if (!validator.validate(check.mAnnotation, check.mView.getText().toString())) {
                failedViews.add(check.mView);
                failedValidations.add(new ValidationFail(check.mView, check.mMessageId));
            }
        }

        boolean result = failedValidations.isEmpty();
        callback.validationComplete(result, failedValidations);
        return result;
    }

    private static void addChecks(Object target, Field field, View onlyView, List<Check> checks) {
        Object value = null;
        boolean read = false;
        for (Annotation annotation : field.getDeclaredAnnotations()) {
            if (ValidatorFactory.getValidator(annotation.annotationType()) == null) {
                continue;
            }
            if (!read) {
                field.setAccessible(true);
                try {
                    value = field.get(target);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot read field " + field.getName(), e);
                }
                read = true;
            }
            if (!(value instanceof TextView) || (onlyView != null && value != onlyView)) {
                return;
            }
            checks.add(new Check((TextView) value, annotation,
                    annotationValue(annotation, "order"), annotationValue(annotation, "messageId")));
        }
    }

    private static int annotationValue(Annotation annotation, String name) {
        try {
            return (Integer) annotation.annotationType().getMethod(name).invoke(annotation);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(annotation.annotationType().getName() + " has no " + name + "()", e);
        }
    }

    private static class Check {
        final TextView mView;
        final Annotation mAnnotation;
        final int mOrder;
        final int mMessageId;

        Check(TextView view, Annotation annotation, int order, int messageId) {
            mView = view;
            mAnnotation = annotation;
            mOrder = order;
            mMessageId = messageId;
        }
    }

    /**
     * A field whose text failed a check, with the string resource of that check's message.
     */
    public static class ValidationFail {
        public final TextView view;
        public final int messageId;

        ValidationFail(TextView view, int messageId) {
            this.view = view;
            this.messageId = messageId;
        }
    }
}
