package com.pelnenix.android.easycoach.signup.ui.group;

import android.animation.Animator;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.ColorInt;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.animations.BackgroundColorAnimation;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.helpers.SimpleTextWatcher;
import com.pelnenix.android.easycoach.pickers.ActivityPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.ColorPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.CountryPickerDialogFragment;
import com.pelnenix.android.easycoach.signup.ui.SignUpStepFragment;
import com.pelnenix.android.easycoach.tutorial.ui.existingclub.ExistingClubTutorialActivity;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ValidationUtils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.FloatLabelLayout;
import com.pelnenix.android.library.animations.AlphaVisibilityAnimation;
import com.pelnenix.android.library.animations.AnimationListenerImpl;
import com.pelnenix.android.library.animations.AnimatorListenerImpl;
import com.pelnenix.android.library.animations.ResizeHeightAnimation;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.MinLength;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.annotations.RegExp;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;
import eu.inmite.android.lib.validations.form.validators.ValidatorFactory;

import java.util.ArrayList;
import java.util.List;

public class SignUpGroupFragment extends SignUpStepFragment implements SignUpGroupView {

    @MinLength(value = 3, order = 1, messageId = R.string.fragment_signup_group_error_name_too_short)
    @RegExp(value = "^(-|\\s|\\w|[^\\u0000-\\u007F]|\\.){3,}$", order = 2, messageId = R.string.fragment_signup_group_error_name_invalid)
    protected EditText mGroupNameView;

    @RegExp(value = "(\\+[0-9]+[\\- \\.]*)?(\\([0-9]+\\)[\\- \\.]*)?([0-9][0-9\\- \\.]+[0-9])", order = 4, messageId = R.string.fragment_signup_group_error_invalid_phone)
    @NotEmpty(order = 3, messageId = R.string.fragment_signup_group_error_empty_phone)
    protected EditText mGroupPhoneView;
    protected ViewGroup mGroupHeaderLayout;
    protected Button mContinueButton;
    protected ListView mGroupActivitiesList;
    protected ViewGroup mBottomLayout;
    protected Button mExistingClubButton;
    protected FloatingActionButton mGroupColorButton;
    protected Button mNameContinueButton;
    protected Button mPhoneAreaCodeView;
    protected ViewGroup mPhoneLayout;
    protected View mTitleView;
    private SignUpGroupActivitiesAdapter mActivitiesAdapter;
    private boolean mPhoneInputMode;
    private SignUpGroupPresenter mPresenter;
    int mHeaderCollapsedHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ValidatorFactory.registerValidatorClasses(ValidationUtils.NotEmptyTrimmedValidator.class, ValidationUtils.LengthTrimmedValidator.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mGroupNameView = view.findViewById(R.id.signupGroupName);
        mGroupPhoneView = view.findViewById(R.id.signupGroupPhone);
        mGroupHeaderLayout = view.findViewById(R.id.signupGroupHeaderLayout);
        mContinueButton = view.findViewById(R.id.signupGroupContinue);
        mGroupActivitiesList = view.findViewById(R.id.signupGroupActivitiesList);
        mBottomLayout = view.findViewById(R.id.signupGroupBottomLayout);
        mExistingClubButton = view.findViewById(R.id.signupGroupExistingClubButton);
        mGroupColorButton = view.findViewById(R.id.signupGroupColor);
        mNameContinueButton = view.findViewById(R.id.signupGroupHeaderContinueButton);
        mPhoneAreaCodeView = view.findViewById(R.id.signupGroupPhoneAreaCode);
        mPhoneLayout = view.findViewById(R.id.signupGroupPhoneLayout);
        mTitleView = view.findViewById(R.id.signupGroupTitle);

        mHeaderCollapsedHeight = getResources().getDimensionPixelSize(R.dimen.signup_header_height);

        mPresenter = new SignUpGroupPresenterImpl(this, getSignUpData());
        initViews();
        mPresenter.loadData();
    }

    private void initViews() {
        View footerView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_signup_group_activities_list_footer, mGroupActivitiesList, false);
        footerView.findViewById(R.id.signupGroupActivitiesShowAllButton).setOnClickListener(view -> mPresenter.pickActivity());
        mGroupActivitiesList.addFooterView(footerView, null, false);

        mGroupActivitiesList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mActivitiesAdapter = new SignUpGroupActivitiesAdapter(requireContext(), new ArrayList<>());
        mGroupActivitiesList.setAdapter(mActivitiesAdapter);

        mGroupNameView.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = s.toString().trim();
                mPresenter.onGroupNameChanged(name);
            }
        });

        mGroupActivitiesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mContinueButton.setEnabled(true);
                mGroupActivitiesList.setOnItemClickListener(null);
            }
        });

        mGroupPhoneView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = s.toString();
                mPresenter.onGroupPhoneChanged(phone);
            }
        });

        mExistingClubButton.setOnClickListener(view -> handleExistingClubClick());
        mGroupColorButton.setOnClickListener(view -> handleColorClick());
        mContinueButton.setOnClickListener(view -> handleContinueClick());
        mPhoneAreaCodeView.setOnClickListener(view -> handleAreaCodeClick());
        mNameContinueButton.setOnClickListener(view -> handleNameContinueClick());
    }

    @Override
    public void showColorPicker(String initialColor) {
        ColorPickerDialogFragment colorPickerDialogFragment = ColorPickerDialogFragment.newInstance(initialColor);
        colorPickerDialogFragment.setColorSelectedListener(color -> mPresenter.onGroupColorSelected(color));
        colorPickerDialogFragment.show(getParentFragmentManager(), "DialogFragment");
    }

    @Override
    public void showActivityPicker() {
        ActivityPickerDialogFragment activityPickerDialogFragment = ActivityPickerDialogFragment.newInstance(0L);
        activityPickerDialogFragment.setActivitySelectedListener(discipline -> mPresenter.onGroupActivitySelected(discipline));
        activityPickerDialogFragment.show(getParentFragmentManager(), "DialogFragment");
    }

    @Override
    public void initColor(@ColorInt int color) {
        mGroupColorButton.setBackgroundTintList(ColorStateList.valueOf(color));
        new BackgroundColorAnimation(mGroupHeaderLayout, ((ColorDrawable) mGroupHeaderLayout.getBackground()).getColor(), color, 400).start();
        setStatusBarColor(Utils.darkenColor(color, 0.3f));
    }

    private void setStatusBarColor(@ColorInt int statusBarColor) {
        if (isAlive) {
            requireActivity().getWindow().setStatusBarColor(statusBarColor);
        }
    }

    @Override
    public void initActivities(List<Discipline> disciplines, Discipline selectedDiscipline) {
        mActivitiesAdapter.clear();
        mActivitiesAdapter.addAll(disciplines);
        int position = disciplines.indexOf(selectedDiscipline);
        mGroupActivitiesList.setItemChecked(position, true);
        mGroupActivitiesList.setSelection(position);

        if (position != -1) {
            mContinueButton.setEnabled(true);
        }
    }

    @Override
    protected void onStepSelected() {
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_signup_group;
    }

    @Override
    protected int getStepPosition() {
        return 0;
    }

    @Override
    public void initPhoneNumber(String fullCode, String areaCodeWithPhone) {
        if (isAlive) {
            mPhoneAreaCodeView.setText(fullCode);
            mGroupPhoneView.setText(areaCodeWithPhone);
            mGroupPhoneView.setSelection(mGroupPhoneView.getText().length());
        }
    }

    @Override
    public void showCountryPicker() {
        CountryPickerDialogFragment countryPickerDialogFragment = CountryPickerDialogFragment.newInstance(null);
        countryPickerDialogFragment.setListener(country -> mPresenter.onCountrySelected(country));
        countryPickerDialogFragment.show(getParentFragmentManager(), "DialogFragment");
    }

    @Override
    public void goToNextStep() {
        nextStep();
    }

    void handleExistingClubClick() {
        startActivity(ExistingClubTutorialActivity.newInstance(requireContext()));
    }

    void handleColorClick() {
        mPresenter.pickColor();
    }

    void handleContinueClick() {
        if (mGroupActivitiesList.getCheckedItemPosition() != -1) {
            mPresenter.continueToNextStep((Discipline) mGroupActivitiesList.getItemAtPosition(mGroupActivitiesList.getCheckedItemPosition()));
        }
    }

    void handleAreaCodeClick() {
        mPresenter.pickAreaCode();
    }

    void handleNameContinueClick() {
        if (mPhoneInputMode) {
            if (FormValidator.validateSingleView(this, mGroupHeaderLayout, mGroupPhoneView, new SimpleErrorPopupCallback(requireContext(), true))) {
                prepareForBottomLayout();
                showBottomLayout();
            }
        } else {
            if (FormValidator.validateSingleView(this, mGroupHeaderLayout, mGroupNameView, new SimpleErrorPopupCallback(requireContext(), true))) {
                prepareForPhoneInput();
                showPhoneLayout();
            }
        }
    }

    private void prepareForBottomLayout() {
        disableEditTextInput(mGroupPhoneView);
        mNameContinueButton.setVisibility(View.GONE);
    }

    private void prepareForPhoneInput() {
        mPhoneInputMode = true;
        convertEditTextToTextView(mGroupNameView);
        ViewUtils.setVisibility(false, mTitleView, mExistingClubButton);
    }

    private void disableEditTextInput(EditText editText) {
        editText.setEnabled(false);
        editText.setFocusable(false);
        editText.clearFocus();
        Utils.hideKeyboard(requireContext(), editText);
    }

    private void convertEditTextToTextView(EditText editText) {
        editText.setHint("");

        if (editText.getParent() instanceof FloatLabelLayout) {
            ((FloatLabelLayout) editText.getParent()).updateHint();
        }

        editText.setBackgroundResource(R.color.transparent);
    }

    private void showPhoneLayout() {
        int verticalOffsetDp = getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_XHIGH ? 36 : 56;
        ((ViewGroup) mGroupNameView.getParent())
                .animate()
                .translationY(-Utils.convertDpToPx(verticalOffsetDp, requireContext()))
                .setDuration(400)
                .setListener(new AnimatorListenerImpl() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mGroupPhoneView.setVisibility(View.VISIBLE);
                        mGroupPhoneView.requestFocus();
                        mGroupNameView.setEnabled(false);
                        mGroupNameView.setFocusable(false);
                    }
                })
                .start();

        mPhoneLayout.postDelayed(() -> new AlphaVisibilityAnimation(mPhoneLayout, 200, View.VISIBLE).start(), 300);
    }

    private void showBottomLayout() {
        ((ViewGroup) mGroupNameView.getParent()).animate().translationY(0).setDuration(400).setListener(null).start();
        ViewUtils.setVisibility(false, mGroupPhoneView, mPhoneLayout);
        new ResizeHeightAnimation(mGroupHeaderLayout, mHeaderCollapsedHeight)
                .duration(400)
                .listener(new AnimationListenerImpl() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        new AlphaVisibilityAnimation(mBottomLayout, 400, View.VISIBLE).start();
                        showColorInput();
                    }
                }).start();
    }

    private void showColorInput() {
        mGroupColorButton.setVisibility(View.VISIBLE);
        mGroupColorButton.setScaleX(0);
        mGroupColorButton.setScaleY(0);
        mGroupColorButton.animate().scaleX(1).scaleY(1).setStartDelay(300).setInterpolator(new OvershootInterpolator()).setDuration(300).start();
    }
}
