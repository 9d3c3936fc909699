/*
 * Declares an empty final class that has no members or behavior.
 */
package com.pelnenix.android.easycoach.crm.ui.group.header;

public final class GroupHeaderFragment$$ExternalSyntheticBackport0 {
}
