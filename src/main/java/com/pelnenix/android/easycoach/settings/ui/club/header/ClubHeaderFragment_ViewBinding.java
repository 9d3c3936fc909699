/*
 * Binds the club header fragment's name, icon and two count labels, and clears them on unbind. The
 * user-club header binding extends this class.
 */
package com.pelnenix.android.easycoach.settings.ui.club.header;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class ClubHeaderFragment_ViewBinding implements Unbinder {
  private ClubHeaderFragment target;

  public ClubHeaderFragment_ViewBinding(ClubHeaderFragment target, View source) {
    this.target = target;

    target.mNameView = Utils.findRequiredViewAsType(source, R.id.clubProfileName, "field 'mNameView'", TextView.class);
    // An optional lookup returns null when the layout lacks the id, so the fragment must
    // null-check both count views; the name and icon stay required.
    target.mMembersCountView = Utils.findOptionalViewAsType(source, R.id.clubProfileMembersCount, "field 'mMembersCountView'", TextView.class);
    target.mCoachesCountView = Utils.findOptionalViewAsType(source, R.id.clubProfileCoachesCount, "field 'mCoachesCountView'", TextView.class);
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.clubProfileIcon, "field 'mIconView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ClubHeaderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this is what makes a repeat call throw.
    this.target = null;

    target.mNameView = null;
    target.mMembersCountView = null;
    target.mCoachesCountView = null;
    target.mIconView = null;
  }
}
