// Stand-in for the unserved android-validation-komensky library: only what this app calls.
package eu.inmite.android.lib.validations.form.validators;

import eu.inmite.android.lib.validations.form.annotations.MinLength;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.annotations.RegExp;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one validator per annotation type. A registered validator replaces the one before it for
 * the same annotation, so the app's validators take over from the defaults below.
 */
public final class ValidatorFactory {

    private static final Map<Class<? extends Annotation>, BaseValidator<?>> sValidators = new HashMap<>();

    static {
        register(new NotEmptyValidator());
        register(new MinLengthValidator());
        register(new RegExpValidator());
    }

    private ValidatorFactory() {
    }

    /**
     * Each class must extend BaseValidator and have a public no-argument constructor.
     */
    public static void registerValidatorClasses(Class<?>... validatorClasses) {
        for (Class<?> validatorClass : validatorClasses) {
            try {
                register((BaseValidator<?>) validatorClass.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create validator " + validatorClass.getName(), e);
            }
        }
    }

    /**
     * Returns null when no validator handles the annotation type.
     */
    @SuppressWarnings("unchecked")
    public static BaseValidator<Annotation> getValidator(Class<? extends Annotation> annotationType) {
        return (BaseValidator<Annotation>) sValidators.get(annotationType);
    }

    private static void register(BaseValidator<?> validator) {
        sValidators.put(validator.getAnnotationType(), validator);
    }

    private static class NotEmptyValidator extends BaseValidator<NotEmpty> {
        @Override
        public boolean validate(NotEmpty annotation, String text) {
            return text.length() > 0;
        }
    }

    private static class MinLengthValidator extends BaseValidator<MinLength> {
        @Override
        public boolean validate(MinLength annotation, String text) {
            return text.length() >= annotation.value();
        }
    }

    private static class RegExpValidator extends BaseValidator<RegExp> {
        @Override
        public boolean validate(RegExp annotation, String text) {
            return text.matches(annotation.value());
        }
    }
}
