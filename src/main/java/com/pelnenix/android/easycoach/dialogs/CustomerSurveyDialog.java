/*
 * Offers a static helper that shows the customer survey layout in a plain, cancelable Dialog with
 * no title bar.
 */
package com.pelnenix.android.easycoach.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.pelnenix.android.easycoach.R;

public class CustomerSurveyDialog {

    public interface CustomerSurveyDialogListener {
        public void onDialogPositiveClick();

        public void onDialogNegativeClick();
    }

    public static void showCustomerSurveyDialog(Context context, CustomerSurveyDialogListener customerSurveyDialogListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        Dialog customerSurveyDialog = new Dialog(context);
        customerSurveyDialog.setCancelable(true);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features once content has been added.
        customerSurveyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customerSurveyDialog.setContentView(R.layout.dialog_take_survey);
        customerSurveyDialog.show();
    }

}
