/*
 * Binds a TutorialItemView to its image, label and order views and reads the green color resource
 * once into mColorGreen. When the one-argument constructor is used, the item view itself is the
 * search root. unbind nulls the three view fields and can run only once.
 */
package com.pelnenix.android.easycoach.tutorial.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class TutorialItemView_ViewBinding implements Unbinder {
  private TutorialItemView target;

  public TutorialItemView_ViewBinding(TutorialItemView target) {
    this(target, target);
  }

  public TutorialItemView_ViewBinding(TutorialItemView target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.tutorialItemImage, "field 'mImageView'", ImageView.class);
    target.mLabelView = Utils.findRequiredViewAsType(source, R.id.tutorialItemLabel, "field 'mLabelView'", TextView.class);
    target.mOrderView = Utils.findRequiredViewAsType(source, R.id.tutorialItemOrder, "field 'mOrderView'", AppCompatTextView.class);
    // The color is resolved with the source view's context. Because it is a plain int, unbind
    // leaves it as is.
    target.mColorGreen = ContextCompat.getColor(source.getContext(), R.color.green);
  }

  @Override
  public void unbind() {
    TutorialItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mLabelView = null;
    target.mOrderView = null;
  }
}
