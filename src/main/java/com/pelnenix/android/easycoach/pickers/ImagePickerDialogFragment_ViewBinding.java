/*
 * Wires the three action buttons of an ImagePickerDialogFragment layout to its handlers: remove
 * the current image, take a picture, or pick one from the gallery. No view is stored on the
 * fragment. This binding keeps the button views only so unbind can detach their listeners. Unbind
 * may run once.
 */
package com.pelnenix.android.easycoach.pickers;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class ImagePickerDialogFragment_ViewBinding implements Unbinder {
  private ImagePickerDialogFragment target;

  private View view2131624079;

  private View view2131624080;

  private View view2131624081;

  public ImagePickerDialogFragment_ViewBinding(final ImagePickerDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws at bind time if the id is absent, so a layout missing any of the three
    // buttons fails early instead of failing silently on tap.
    view = Utils.findRequiredView(source, R.id.imageChooserPickerRemoveImage, "method 'handleRemoveImageClick'");
    view2131624079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleRemoveImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageChooserPickerTakePhoto, "method 'handleTakePictureClick'");
    view2131624080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleTakePictureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageChooserPickerFromGallery, "method 'handleFromGalleryClick'");
    view2131624081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleFromGalleryClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The fragment receives no view fields from this binding, so unbind only drops target and then
    // the three button listeners.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131624079.setOnClickListener(null);
    view2131624079 = null;
    view2131624080.setOnClickListener(null);
    view2131624080 = null;
    view2131624081.setOnClickListener(null);
    view2131624081 = null;
  }
}
