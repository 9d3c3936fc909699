/*
 * Extends the text picker dialog's binding with the new-post progress view. Binding and unbinding
 * run in layers, with the parent handling its own fields.
 */
package com.pelnenix.android.easycoach.community.ui.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.pickers.TextPickerDialogFragment_ViewBinding;
import com.pelnenix.android.library.views.ProgressView;

public class CommunityPostInputDialogFragment_ViewBinding extends TextPickerDialogFragment_ViewBinding {
  private CommunityPostInputDialogFragment target;

  @UiThread
  public CommunityPostInputDialogFragment_ViewBinding(CommunityPostInputDialogFragment target,
      View source) {
    // The parent binds its inherited fields from the same root first.
    super(target, source);
    this.target = target;

    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.communityNewPostProgress, "field 'mProgressView'", ProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityPostInputDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The check uses this subclass's own target, so a repeated unbind throws before it reaches
    // super.
    this.target = null;

    target.mProgressView = null;

    // Parent fields are cleared last, after this class's own field.
    super.unbind();
  }
}
