// Stand-in for the unserved android-validation-komensky library: only what this app calls.
package eu.inmite.android.lib.validations.form.validators;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Checks the text of a field annotated with T. The annotation a validator handles is the type
 * argument given to BaseValidator by the validator class or one of its superclasses.
 */
public abstract class BaseValidator<T extends Annotation> {

    public abstract boolean validate(T annotation, String text);

    @SuppressWarnings("unchecked")
    Class<? extends Annotation> getAnnotationType() {
        Class<?> type = getClass();
        while (type != BaseValidator.class) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == BaseValidator.class) {
                return (Class<? extends Annotation>) ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            type = type.getSuperclass();
        }
        throw new IllegalStateException(getClass().getName() + " does not name its annotation type");
    }
}
