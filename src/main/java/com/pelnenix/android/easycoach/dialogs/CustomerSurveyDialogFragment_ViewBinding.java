/*
 * Binds the three views of the customer survey dialog into its fields when constructed and nulls
 * them in unbind. No click listeners are set here, so unbind only clears fields, and a second call
 * throws.
 */
package com.pelnenix.android.easycoach.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CustomerSurveyDialogFragment_ViewBinding implements Unbinder {
  private CustomerSurveyDialogFragment target;

  public CustomerSurveyDialogFragment_ViewBinding(CustomerSurveyDialogFragment target,
      View source) {
    this.target = target;

    // Any missing id or wrong view class throws IllegalStateException during construction, before
    // the fields after it are set.
    target.takeSurveyBtn = Utils.findRequiredViewAsType(source, R.id.takeSurveyBtn, "field 'takeSurveyBtn'", Button.class);
    target.notTakeSurveyIv = Utils.findRequiredViewAsType(source, R.id.notTakeSurveyIv, "field 'notTakeSurveyIv'", ImageView.class);
    target.surveyDialogTv = Utils.findRequiredViewAsType(source, R.id.surveyDialogTv, "field 'surveyDialogTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomerSurveyDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.takeSurveyBtn = null;
    target.notTakeSurveyIv = null;
    target.surveyDialogTv = null;
  }
}
