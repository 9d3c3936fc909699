/*
 * Shows a group's profile as rows of label/value views inside a parent GroupFragment, and hands
 * each tap on a row to a GroupProfilePresenter. onViewCreated binds the rows, builds the presenter
 * from the parent's group, model and fragment manager, wires the clicks, and then calls loadData.
 * The presenter fills the rows back through the GroupProfileView init methods. The parent must be
 * a GroupFragment, because both onViewCreated and initColor cast getParentFragment to it.
 */
package com.pelnenix.android.easycoach.crm.ui.group.profile;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.ui.group.GroupFragment;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.LabelValueView;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.Utils;

import java.util.List;

public class GroupProfileFragment extends EasyCoachBaseFragment implements GroupProfileView {

    private GroupProfilePresenter mPresenter;

    protected LabelValueView mNameView;
    protected LabelValueView mColorView;
    protected LabelValueView mPriceView;
    protected LabelValueView mActivitiesView;
    protected LabelValueView mAboutView;
    protected LabelValueView mLevelsView;
    protected LabelValueView mAcceptingMembersView;
    protected LabelValueView mVisibleInWidgetView;

    /**
     * Every row, in one list, so that enableEdit can turn them all on or off together; it stays
     * null until onViewCreated runs.
     */
    List<View> mEditableFields;

    @Override
    public int getContentView() {
        return R.layout.fragment_group_profile;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mNameView = view.findViewById(R.id.groupProfileName);
        mColorView = view.findViewById(R.id.groupProfileColor);
        mPriceView = view.findViewById(R.id.groupProfilePrice);
        mActivitiesView = view.findViewById(R.id.groupProfileActivities);
        mAboutView = view.findViewById(R.id.groupProfileAbout);
        mAcceptingMembersView = view.findViewById(R.id.groupProfileAcceptingMembers);
        mVisibleInWidgetView = view.findViewById(R.id.groupProfileVisibleInWidget);
        mLevelsView = view.findViewById(R.id.groupProfileLevels);

        // List.of throws on a null element, so a row id missing from the layout fails here, before
        // any row is used.
        mEditableFields = List.of(
                mNameView, mColorView, mPriceView, mActivitiesView, mAboutView, mLevelsView,
                mAcceptingMembersView, mVisibleInWidgetView
        );

        // A parent that is not a GroupFragment throws ClassCastException here, and a null parent
        // throws on getGroup.
        GroupFragment parent = (GroupFragment) getParentFragment();
        mPresenter = new GroupProfilePresenterImpl(
                this, parent.getGroup(), parent.getModel(), getParentFragmentManager());

        // initViews must run before loadData, because initColor tints the left drawable that
        // initViews installs; without it getCompoundDrawables()[0] would be null.
        initViews();
        mPresenter.loadData();
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.GROUP_PROFILE.toEvent();
    }

    private void initViews() {
        mAboutView.setMultiline();
        // Puts the color swatch in the start slot, index 0, where initColor later reads it and
        // tints it.
        mColorView.getValueView().setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.group_profile_color, 0, 0, 0);

        // All eight rows share one handler, which picks the action from the clicked view's id.
        mNameView.setOnClickListener(this::handleLabelValueViewClick);
        mColorView.setOnClickListener(this::handleLabelValueViewClick);
        mPriceView.setOnClickListener(this::handleLabelValueViewClick);
        mActivitiesView.setOnClickListener(this::handleLabelValueViewClick);
        mAboutView.setOnClickListener(this::handleLabelValueViewClick);
        mLevelsView.setOnClickListener(this::handleLabelValueViewClick);
        mAcceptingMembersView.setOnClickListener(this::handleLabelValueViewClick);
        mVisibleInWidgetView.setOnClickListener(this::handleLabelValueViewClick);
    }

    @Override
    public void showChangesAutomaticallySavedMessage() {
        Toaster.showShort(getActivity(), R.string.changes_automatically_saved);
    }

    @Override
    public void initName(String name) {
        mNameView.setValue(name);
    }

    @Override
    public void initPrice(String price) {
        mPriceView.setValue(price);
    }

    @Override
    public void initActivities(String activitiesNames) {
        mActivitiesView.setValue(activitiesNames);
    }

    @Override
    public void initAbout(String about) {
        mAboutView.setValue(about);
    }

    @Override
    public void initColor(int colorInt, boolean updateHeader) {
        // SRC_IN keeps the swatch's shape and alpha but fills it with colorInt, so one drawable
        // can show any group color.
        Drawable colorDrawable = mColorView.getValueView().getCompoundDrawables()[0];
        colorDrawable.setColorFilter(colorInt, PorterDuff.Mode.SRC_IN);

        // The presenter passes false on the first fill and true only after the user picks a new
        // color, so the parent header is repainted only on a real change.
        if (updateHeader) ((GroupFragment) getParentFragment()).updateHeaderColor();
    }

    @Override
    public void initLevels(Iterable<String> levels) {
        // Joins the level names with ", ", for example Beginners and Competitors become one line;
        // an empty list gives an empty value.
        mLevelsView.setValue(Utils.join(", ", levels));
    }

    @Override
    public void initAcceptingMembers(String text) {
        mAcceptingMembersView.setValue(text);
    }

    @Override
    public void initVisibleInWidget(boolean isVisible, boolean showOption) {
        // Lowercases the yes/no word so it reads inside the value sentence of the format string.
        String res = Res.string(isVisible ? R.string.yes : R.string.no).toLowerCase();

        // When showOption is false the row is hidden, but its value is still set.
        ViewUtils.setVisibility(mVisibleInWidgetView, showOption);
        mVisibleInWidgetView.setValue(Res.string(R.string.fragment_group_profile_visible_in_widget_value, res));
    }

    @Override
    public void enableEdit(boolean enable) {
        for (View editableView : mEditableFields) {
            editableView.setEnabled(enable);
        }
    }

    @Override
    public void showAcceptingMembersDialog(AlertDialogBuilder.AlertDialogListener listener) {
        AlertDialogBuilder.newInstance(
                getActivity(),
                R.string.fragment_group_profile_accepting_members_dialog,
                R.string.yes,
                R.string.no,
                listener
        ).show();
    }

    @Override
    public void showVisibleInWidgetDialog(AlertDialogBuilder.AlertDialogListener listener) {
        AlertDialogBuilder.newInstance(
                getActivity(),
                R.string.fragment_group_profile_visible_in_widget_dialog,
                R.string.yes,
                R.string.no,
                listener
        ).show();
    }

    /**
     * The row's own label is used as both the title and the message of the text input dialogs. An
     * id matching no row does nothing.
     */
    public void handleLabelValueViewClick(View labelValueView) {
        String label = ((LabelValueView) labelValueView).getLabel();
        int id = labelValueView.getId();

        if (id == R.id.groupProfileName) {
            mPresenter.showNameInput(label, label);
        } else if (id == R.id.groupProfileColor) {
            mPresenter.pickColor();
        } else if (id == R.id.groupProfilePrice) {
            mPresenter.showPriceInput(label, label);
        } else if (id == R.id.groupProfileActivities) {
            mPresenter.pickActivities();
        } else if (id == R.id.groupProfileAbout) {
            mPresenter.showAboutInput(label, label);
        } else if (id == R.id.groupProfileLevels) {
            mPresenter.pickLevels();
        } else if (id == R.id.groupProfileAcceptingMembers) {
            mPresenter.pickAcceptingMembers();
        } else if (id == R.id.groupProfileVisibleInWidget) {
            mPresenter.pickVisibleInWidget();
        }
    }

    /**
     * Only the name and about rows take pasted text; paste on any other view id is ignored.
     */
    @Override
    public void onClipboardPasteValue(int viewId, String text) {
        if (viewId == R.id.groupProfileName) {
            mPresenter.pasteName(text);
        } else if (viewId == R.id.groupProfileAbout) {
            mPresenter.pasteAbout(text);
        }
    }

}
