/*
 * Assigns the color grid of a color picker dialog to the fragment's mColorGrid field and clears it
 * on unbind. No listeners are installed, so item handling is left to the fragment.
 */
package com.pelnenix.android.easycoach.pickers;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class ColorPickerDialogFragment_ViewBinding implements Unbinder {
  private ColorPickerDialogFragment target;

  public ColorPickerDialogFragment_ViewBinding(ColorPickerDialogFragment target, View source) {
    this.target = target;

    // Throws if colorPickerGrid is absent under source or is not a GridView.
    target.mColorGrid = Utils.findRequiredViewAsType(source, R.id.colorPickerGrid, "field 'mColorGrid'", GridView.class);
  }

  @Override
  public void unbind() {
    ColorPickerDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mColorGrid = null;
  }
}
