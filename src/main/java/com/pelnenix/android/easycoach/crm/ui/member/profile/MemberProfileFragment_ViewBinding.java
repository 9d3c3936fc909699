/*
 * Binds the member profile fragment to its layout and routes clicks on its profile rows to the
 * fragment's handlers. The constructor looks up each view and stores it in a fragment field. It
 * also keeps its own reference to every clickable view, attaches a debouncing click listener, and
 * then collects the nine editable rows into one list. unbind reverses this by nulling the fragment
 * fields first and then detaching each listener through the kept references, so it works once,
 * after construction.
 */
package com.pelnenix.android.easycoach.crm.ui.member.profile;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.views.LabelValueView;

public class MemberProfileFragment_ViewBinding implements Unbinder {
  private MemberProfileFragment target;

  /**
   * These are kept apart from the fragment fields so unbind can still remove listeners after it
   * has nulled those fields. There is one for each view given a click listener, ten in all.
   */
  private View clickableNameView;
  private View clickableGenderView;
  private View clickableBirthdayView;
  private View clickableNationalIdView;
  private View clickableNationalityView;
  private View clickableSchoolView;
  private View clickableSchoolClassView;
  private View clickableWorkView;
  private View clickableWorkProfessionView;
  private View clickableRequestProfileDataView;

  public MemberProfileFragment_ViewBinding(final MemberProfileFragment target, View source) {
    this.target = target;

    // This variable is reused for every lookup. Each row is found once as a plain View, cast for
    // the field, and the same instance receives the listener, so the field and the clickable
    // reference point at one object.
    View view;
    // The description string names both the field and the handler, so the exception thrown for a
    // missing id tells which binding failed.
    view = Utils.findRequiredView(source, R.id.memberHeaderName, "field 'mNameView' and method 'handleNameClick'");
    target.mNameView = Utils.castView(view, R.id.memberHeaderName, "field 'mNameView'", LabelValueView.class);
    clickableNameView = view;
    // DebouncingOnClickListener drops clicks that arrive before the re-enable task it posts to the
    // main thread has run, and this applies across all such listeners, not just this view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The name, gender and birthday handlers take no argument, so the clicked view is not
        // passed on.
        target.handleNameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.memberProfileGender, "field 'mGenderView' and method 'handleGenderClick'");
    target.mGenderView = Utils.castView(view, R.id.memberProfileGender, "field 'mGenderView'", LabelValueView.class);
    clickableGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleGenderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.memberHeaderBirthday, "field 'mBirthdayView' and method 'handleBirthdayClick'");
    target.mBirthdayView = Utils.castView(view, R.id.memberHeaderBirthday, "field 'mBirthdayView'", LabelValueView.class);
    clickableBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleBirthdayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.memberProfileNationalId, "field 'mNationalIdView' and method 'handleNationalIdClick'");
    target.mNationalIdView = Utils.castView(view, R.id.memberProfileNationalId, "field 'mNationalIdView'", LabelValueView.class);
    clickableNationalIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Here the handler takes the clicked view. castParam casts it to LabelValueView and
        // throws, with a message naming doClick and handleNationalIdClick, if it is another type.
        // The listener sits on that same view, so the cast matches the field's type.
        target.handleNationalIdClick(Utils.castParam(p0, "doClick", 0, "handleNationalIdClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.memberProfileNationality, "field 'mNationalityView' and method 'handleNationalityClick'");
    target.mNationalityView = Utils.castView(view, R.id.memberProfileNationality, "field 'mNationalityView'", LabelValueView.class);
    clickableNationalityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleNationalityClick(Utils.castParam(p0, "doClick", 0, "handleNationalityClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.memberProfileSchool, "field 'mSchoolView' and method 'handleSchoolClick'");
    target.mSchoolView = Utils.castView(view, R.id.memberProfileSchool, "field 'mSchoolView'", LabelValueView.class);
    clickableSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSchoolClick(Utils.castParam(p0, "doClick", 0, "handleSchoolClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.memberProfileSchoolClass, "field 'mSchoolClassView' and method 'handleSchoolClassClick'");
    target.mSchoolClassView = Utils.castView(view, R.id.memberProfileSchoolClass, "field 'mSchoolClassView'", LabelValueView.class);
    clickableSchoolClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSchoolClassClick(Utils.castParam(p0, "doClick", 0, "handleSchoolClassClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.memberProfileWork, "field 'mWorkView' and method 'handleWorkClick'");
    target.mWorkView = Utils.castView(view, R.id.memberProfileWork, "field 'mWorkView'", LabelValueView.class);
    clickableWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleWorkClick(Utils.castParam(p0, "doClick", 0, "handleWorkClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.memberProfileWorkProfession, "field 'mWorkProfessionView' and method 'handleWorkProfessionClick'");
    target.mWorkProfessionView = Utils.castView(view, R.id.memberProfileWorkProfession, "field 'mWorkProfessionView'", LabelValueView.class);
    clickableWorkProfessionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleWorkProfessionClick(Utils.castParam(p0, "doClick", 0, "handleWorkProfessionClick", 0, LabelValueView.class));
      }
    });
    // The progress bar and the request layout are bound as plain View, with no cast and no
    // listener, so any view class in the layout satisfies them.
    target.mProgressBar = Utils.findRequiredView(source, R.id.memberProgressBar, "field 'mProgressBar'");
    // The request button is the one clickable view that is not a profile row, and it is absent
    // from mEditableFields below.
    view = Utils.findRequiredView(source, R.id.memberRequestProfileData, "field 'mRequestProfileDataButton' and method 'handleProfileDataRequestClick'");
    target.mRequestProfileDataButton = Utils.castView(view, R.id.memberRequestProfileData, "field 'mRequestProfileDataButton'", Button.class);
    clickableRequestProfileDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleProfileDataRequestClick();
      }
    });
    target.mRequestProfileDataLayout = Utils.findRequiredView(source, R.id.memberRequestProfileDataLayout, "field 'mRequestProfileDataLayout'");

    // This looks up the same nine row ids again, in the order name, gender, birthday, national id,
    // nationality, school, school class, work, profession. listFilteringNull drops null entries,
    // but findRequiredView throws instead of returning null, so the list always holds nine views,
    // the same objects as the single fields above.
    target.mEditableFields = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.memberHeaderName, "field 'mEditableFields'"), 
        Utils.findRequiredView(source, R.id.memberProfileGender, "field 'mEditableFields'"), 
        Utils.findRequiredView(source, R.id.memberHeaderBirthday, "field 'mEditableFields'"), 
        Utils.findRequiredView(source, R.id.memberProfileNationalId, "field 'mEditableFields'"), 
        Utils.findRequiredView(source, R.id.memberProfileNationality, "field 'mEditableFields'"), 
        Utils.findRequiredView(source, R.id.memberProfileSchool, "field 'mEditableFields'"), 
        Utils.findRequiredView(source, R.id.memberProfileSchoolClass, "field 'mEditableFields'"), 
        Utils.findRequiredView(source, R.id.memberProfileWork, "field 'mEditableFields'"), 
        Utils.findRequiredView(source, R.id.memberProfileWorkProfession, "field 'mEditableFields'"));
  }

  @Override
  public void unbind() {
    MemberProfileFragment target = this.target;
    // Clearing target before anything else makes a second unbind throw here instead of touching
    // nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the fragment no longer holds any bound view after unbind.
    target.mNameView = null;
    target.mGenderView = null;
    target.mBirthdayView = null;
    target.mNationalIdView = null;
    target.mNationalityView = null;
    target.mSchoolView = null;
    target.mSchoolClassView = null;
    target.mWorkView = null;
    target.mWorkProfessionView = null;
    target.mProgressBar = null;
    target.mRequestProfileDataButton = null;
    target.mRequestProfileDataLayout = null;
    target.mEditableFields = null;

    // Each anonymous listener captures target, so it is removed from its view; otherwise the views
    // would keep the fragment reachable. The kept references are then nulled.
    clickableNameView.setOnClickListener(null);
    clickableNameView = null;
    clickableGenderView.setOnClickListener(null);
    clickableGenderView = null;
    clickableBirthdayView.setOnClickListener(null);
    clickableBirthdayView = null;
    clickableNationalIdView.setOnClickListener(null);
    clickableNationalIdView = null;
    clickableNationalityView.setOnClickListener(null);
    clickableNationalityView = null;
    clickableSchoolView.setOnClickListener(null);
    clickableSchoolView = null;
    clickableSchoolClassView.setOnClickListener(null);
    clickableSchoolClassView = null;
    clickableWorkView.setOnClickListener(null);
    clickableWorkView = null;
    clickableWorkProfessionView.setOnClickListener(null);
    clickableWorkProfessionView = null;
    clickableRequestProfileDataView.setOnClickListener(null);
    clickableRequestProfileDataView = null;
  }
}
