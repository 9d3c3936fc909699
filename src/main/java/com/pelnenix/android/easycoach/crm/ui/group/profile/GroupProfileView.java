/*
 * The contract the presenter drives: the init methods take values that are already formatted for
 * display, enableEdit switches every row, and the two dialog methods show yes/no prompts that
 * report back through AlertDialogListener.
 */
package com.pelnenix.android.easycoach.crm.ui.group.profile;

import com.pelnenix.android.easycoach.crm.ui.group.GroupBaseView;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;

public interface GroupProfileView extends GroupBaseView {

    void initName(String name);

    void initPrice(String price);

    void initActivities(String activitiesNames);

    void initAbout(String about);

    void initColor(int colorInt, boolean updateHeader);

    void initLevels(Iterable<String> levels);

    void initAcceptingMembers(String text);

    /**
     * showOption decides whether the row is shown at all; isVisible decides the yes/no text.
     */
    void initVisibleInWidget(boolean isVisible, boolean showOption);

    void enableEdit(boolean enable);

    void showAcceptingMembersDialog(AlertDialogBuilder.AlertDialogListener listener);

    void showVisibleInWidgetDialog(AlertDialogBuilder.AlertDialogListener listener);

}
