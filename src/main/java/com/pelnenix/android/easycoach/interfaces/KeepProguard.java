/*
 * Type-level marker annotation; with SOURCE retention it is discarded at compile time.
 */
package com.pelnenix.android.easycoach.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface KeepProguard {
}
