/*
 * Shows the survey invitation as a non-cancelable dialog fragment whose layout the base class
 * receives from getContentView. Once the view exists, it renders the HTML survey text and wires
 * the take and decline controls. Each control reports to the optional listener and then dismisses
 * the dialog.
 */
package com.pelnenix.android.easycoach.dialogs;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;

public class CustomerSurveyDialogFragment extends EasyCoachBaseDialogFragment {

    protected Button takeSurveyBtn;
    protected ImageView notTakeSurveyIv;
    protected TextView surveyDialogTv;

    private CustomerSurveyDialogListener customerSurveyDialogListener;

    public void setCustomerSurveyDialogListener(CustomerSurveyDialogListener listener) {
        this.customerSurveyDialogListener = listener;
    }

    public interface CustomerSurveyDialogListener {
        void onDialogPositiveClick();

        void onDialogNegativeClick();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog. The transparent window
        // background lets the layout's own background define the visible shape.
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        takeSurveyBtn = view.findViewById(R.id.takeSurveyBtn);
        notTakeSurveyIv = view.findViewById(R.id.notTakeSurveyIv);
        surveyDialogTv = view.findViewById(R.id.surveyDialogTv);

        // Back presses and outside touches no longer close the dialog, so the two controls are the
        // only ways out.
        setCancelable(false);
        String linkSnippet = (String) getText(R.string.customer_survey_dialog_text);
        // FROM_HTML_MODE_COMPACT exists from API 24; older releases fall back to the one-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            surveyDialogTv.setText(Html.fromHtml(linkSnippet, Html.FROM_HTML_MODE_COMPACT));
        } else {
            surveyDialogTv.setText(Html.fromHtml(linkSnippet));
        }

        // The listener runs before dismiss. With no listener set, a click only dismisses.
        takeSurveyBtn.setOnClickListener((View v) -> {
            if (customerSurveyDialogListener != null) {
                customerSurveyDialogListener.onDialogPositiveClick();
            }
            dismiss();
        });

        notTakeSurveyIv.setOnClickListener((View v) -> {
            if (customerSurveyDialogListener != null) {
                customerSurveyDialogListener.onDialogNegativeClick();
            }
            dismiss();
        });
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_take_survey;
    }
}
