/*
 * Shows a Group's profile on a GroupProfileView and applies the edits made in picker dialogs.
 * presentData pushes every field to the view. Each editor opens a dialog preset with the current
 * value; its callback changes the in-memory Group, refreshes only that row through the matching
 * init helper, and then persists. Name changes also call the model's saveChanges and saveGroup and
 * post a header event; every other field calls saveGroupProfile.
 */
package com.pelnenix.android.easycoach.crm.ui.group.profile;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.GroupProfile;
import com.pelnenix.android.easycoach.crm.model.GroupModel;
import com.pelnenix.android.easycoach.crm.ui.group.GroupBasePresenter;
import com.pelnenix.android.easycoach.data.ActivityProvider;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.pickers.ActivitiesPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.ColorPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.GroupLevelsPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.TextPickerDialogFragment;
import com.pelnenix.android.easycoach.settings.model.ClubModelImpl;
import com.pelnenix.android.easycoach.utils.Res;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupProfilePresenterImpl extends GroupBasePresenter implements
        GroupProfilePresenter {

    public GroupProfilePresenterImpl(
            GroupProfileView view,
            Group group,
            GroupModel model,
            FragmentManager fragmentManager
    ) {
        super(view, group, model, fragmentManager);
    }

    /**
     * The cast holds because the constructor accepts only a GroupProfileView.
     */
    @Override
    public GroupProfileView getView() {
        return (GroupProfileView) super.getView();
    }

    @Override
    public void loadData() {
        // Nothing is fetched here; the group already held in memory is shown as it is.
        presentData();
    }

    @Override
    public void presentData() {
        // Turns the rows on before filling them, so they accept taps once the data is shown.
        getView().enableEdit(true);

        getView().initName(getGroup().getName());
        getView().initAbout(getGroup().getProfile().getAbout());
        getView().initPrice(getGroup().getProfile().getPrice());

        // false, so that the first fill does not make the parent repaint its header.
        initColor(false);
        initActivities();
        initLevels();
        initAcceptingMembers();
        initVisibleInWidget();
    }

    private void initColor(boolean updateHeader) {
        // Asks the group for its color as an int, supplying the default group color resource.
        int colorInt = getGroup().getColor(R.color.default_group_color);
        getView().initColor(colorInt, updateHeader);
    }

    private void initActivities() {
        getView().initActivities(
                ActivityProvider.toNamesString(getGroup().getProfile().getActivities()));
    }

    /**
     * Builds the labels in a fixed order: beginners, intermediate, competitors. For example, with
     * only beginners and competitors set the list has two entries; with no flags set it is empty.
     */
    private void initLevels() {
        List<String> levelsList = new ArrayList<>();

        if (getGroup().getProfile().isLevelBeginners()) {
            levelsList.add(App.getContext().getString(R.string.fragment_group_profile_level_beginners));
        }
        if (getGroup().getProfile().isLevelIntermediate()) {
            levelsList.add(App.getContext().getString(R.string.fragment_group_profile_level_intermediate));
        }
        if (getGroup().getProfile().isLevelCompetitors()) {
            levelsList.add(App.getContext().getString(R.string.fragment_group_profile_level_competitors));
        }

        getView().initLevels(levelsList);
    }

    private void initAcceptingMembers() {
        // Lowercases yes/no and puts it into the accepting-members template, the same way the
        // fragment formats visible-in-widget.
        String res = Res.string(getGroup().getProfile().isAccepting() ? R.string.yes : R.string.no).toLowerCase();
        getView().initAcceptingMembers(
                Res.string(R.string.fragment_group_profile_accepting_members_value, res));
    }

    private void initVisibleInWidget() {
        // The widget option is shown only when loadLiteClub returns false for the group's club.
        // Each call builds a new ClubModelImpl.
        getView().initVisibleInWidget(
                getGroup().getProfile().isVisibleForWidget(),
                !(new ClubModelImpl().loadLiteClub(getGroup().getClubId()))
        );
    }

    @Override
    public void showNameInput(String title, String message) {
        TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener() {
            @Override
            public void onValueChanged(View view, String inputText) {
                // Typed input and pasted input both go through handleNameSet.
                handleNameSet(inputText);
            }
        }, title, getGroup().getName(), message, false)
                .show(getFragmentManager(), "TextPickerDialogFragment");
    }

    /**
     * Writes the name to both the group and its profile so the two match, shows it, saves it, and
     * then posts the bus event so the header can redraw. The text is used as given, an empty
     * string included.
     */
    private void handleNameSet(String name) {
        getGroup().setName(name);
        getGroup().getProfile().setName(name);
        getView().initName(name);
        getModel().saveChanges(getGroup());
        saveGroup();
        EventBus.getDefault().post(new BusEvents.BusEventGroupHeaderDataChanged());
    }

    @Override
    public void showAboutInput(String title, String message) {
        TextPickerDialogFragment d = TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener() {
            @Override
            public void onValueChanged(View inputView, String inputText) {
                handleAboutSet(inputText);
            }
        }, title, getGroup().getProfile().getAbout(), message);
        // Multiline editing, to match the about row, which is also multiline.
        d.setMultiline();
        d.show(getFragmentManager(), "TextPickerDialogFragment");
    }

    /**
     * Shared with pasteAbout, so pasted text is stored and saved the same way as typed text.
     */
    private void handleAboutSet(String about) {
        getGroup().getProfile().setAbout(about);
        getView().initAbout(about);
        saveGroupProfile();
    }

    @Override
    public void showPriceInput(String title, String message) {
        TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener() {
            @Override
            public void onValueChanged(View inputView, String inputText) {
                // The price is stored as the raw text entered; it is not parsed into a number.
                getGroup().getProfile().setPrice(inputText);
                getView().initPrice(inputText);
                saveGroupProfile();
            }
        }, title, getGroup().getProfile().getPrice(), message)
                .show(getFragmentManager(), "TextPickerDialogFragment");
    }

    @Override
    public void pickColor() {
        ColorPickerDialogFragment colorPicker = ColorPickerDialogFragment.newInstance(getGroup().getColor());
        colorPicker.setColorSelectedListener(new ColorPickerDialogFragment.OnColorSelectedListener() {
            @Override
            public void onColorSelected(String colorHex) {
                // Picking the color already stored skips the header refresh and the save.
                if (colorHex.equals(getGroup().getColor())) {
                    // no change -- do nothing
                    return;
                }
                getGroup().setColor(colorHex);
                // Tints the row and, since updateHeader is true, has the parent refresh its header
                // color.
                initColor(true);
                saveGroupProfile();
            }
        });
        colorPicker.show(getFragmentManager());
    }

    @Override
    public void pickActivities() {
        ActivitiesPickerDialogFragment.newInstance(getGroup().getProfile().getActivities(),
                new ActivitiesPickerDialogFragment.OnActivitiesSelectedListener() {
                    @Override
                    public void onActivitiesSelected(List<Discipline> activities) {
                        getGroup().getProfile().setActivities(activities);
                        initActivities();
                        saveGroupProfile();
                    }
                }).show(getFragmentManager(), "ActivitiesPickerDialogFragment");
    }

    @Override
    public void pickLevels() {
        GroupProfile profile = getGroup().getProfile();
        GroupLevelsPickerDialogFragment fragment = GroupLevelsPickerDialogFragment.newInstance(
                profile.isLevelBeginners(),
                profile.isLevelIntermediate(),
                profile.isLevelCompetitors()
        );
        fragment.setOnGroupLevelsSetListener(new GroupLevelsPickerDialogFragment.OnGroupLevelsSetListener() {
            @Override
            public void onLevelsSet(boolean beginners, boolean intermediate, boolean competitors) {
                // Replaces all three level flags at once with the dialog's result.
                getGroup().getProfile().setLevels(beginners, intermediate, competitors);
                initLevels();
                saveGroupProfile();
            }
        });
        fragment.show(getFragmentManager(), "TextPickerDialogFragment");
    }

    @Override
    public void pickAcceptingMembers() {
        getView().showAcceptingMembersDialog(new AlertDialogBuilder.AlertDialogListener() {
            // Yes calls this with true and No with false; either way the row text is rebuilt and
            // the profile is saved.
            private void handleAccepting(boolean accepting) {
                getGroup().getProfile().setAccepting(accepting);
                initAcceptingMembers();
                saveGroupProfile();
            }

            @Override
            public void onPositiveClick() {
                handleAccepting(true);
            }

            @Override
            public void onNegativeClick() {
                handleAccepting(false);
            }
        });
    }

    @Override
    public void pickVisibleInWidget() {
        getView().showVisibleInWidgetDialog(new AlertDialogBuilder.AlertDialogListener() {
            private void handleVisible(boolean visible) {
                getGroup().getProfile().setVisibleForWidget(visible);
                // Rebuilding also repeats the club lookup, so whether the row is shown is worked
                // out again.
                initVisibleInWidget();
                saveGroupProfile();
            }

            @Override
            public void onPositiveClick() {
                handleVisible(true);
            }

            @Override
            public void onNegativeClick() {
                handleVisible(false);
            }
        });
    }

    @Override
    public void pasteName(String name) {
        handleNameSet(name);
    }

    @Override
    public void pasteAbout(String about) {
        handleAboutSet(about);
    }

}
