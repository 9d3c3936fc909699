/*
 * Wires the single required view with the cancelButton id in the legend dialog's layout so that
 * clicking it calls handleComposeSmsClick on CustomeLegendDialogFragment. No fields of the
 * fragment are set.
 */
package com.pelnenix.android.easycoach.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CustomeLegendDialogFragment_ViewBinding implements Unbinder {
  private CustomeLegendDialogFragment target;

  private View view7f0800fe;

  public CustomeLegendDialogFragment_ViewBinding(final CustomeLegendDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'handleComposeSmsClick'");
    view7f0800fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleComposeSmsClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Checks the field directly rather than through a local copy, since no fragment fields need
    // clearing; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0800fe.setOnClickListener(null);
    view7f0800fe = null;
  }
}
