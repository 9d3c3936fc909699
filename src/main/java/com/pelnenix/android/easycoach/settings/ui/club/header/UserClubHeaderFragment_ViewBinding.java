/*
 * Extends the club header binding for the user's own club. It adds a background image, a one-line
 * text and an edit icon on top of the base header fields, which the parent constructor binds
 * first.
 */
package com.pelnenix.android.easycoach.settings.ui.club.header;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class UserClubHeaderFragment_ViewBinding extends ClubHeaderFragment_ViewBinding {
  /**
   * Kept separately from the parent's private target, typed as the subclass, so the extra fields
   * can be set and cleared.
   */
  private UserClubHeaderFragment target;

  public UserClubHeaderFragment_ViewBinding(UserClubHeaderFragment target, View source) {
    super(target, source);
    this.target = target;

    target.mBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.clubProfileBackgroundImage, "field 'mBackgroundImageView'", ImageView.class);
    target.mOnelinerView = Utils.findRequiredViewAsType(source, R.id.clubProfileOneliner, "field 'mOnelinerView'", TextView.class);
    target.mEditIconView = Utils.findRequiredView(source, R.id.clubProfileEditIcon, "field 'mEditIconView'");
  }

  @Override
  public void unbind() {
    UserClubHeaderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackgroundImageView = null;
    target.mOnelinerView = null;
    target.mEditIconView = null;

    // The subclass fields are cleared first; then the parent clears the base header fields and
    // runs its own already-cleared check.
    super.unbind();
  }
}
