/*
 * Declares an empty final class with no members in this package.
 */
package com.pelnenix.android.easycoach.activities;

public final /* synthetic */ class SupportActivity$$ExternalSyntheticApiModelOutline0 {
}
