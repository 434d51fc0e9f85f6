/*
 * Binds the phone-verification layout, whose root is a ConstraintLayout, to eleven typed child
 * fields. Either inflate method builds the tree from R.layout.activity_phone_verification and
 * hands the root to bind. bind resolves each child in declaration order and builds the object only
 * when all eleven are present. Otherwise it throws a NullPointerException naming the first id it
 * could not find. The four digit fields are separate EditText references, so any logic that treats
 * them as a sequence has to order them itself.
 */
package com.ixrovio.amap.nav.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.ixrovio.amap.nav.R;

public final class ActivityPhoneVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout digitsContainer;

  @NonNull
  public final EditText etDigit1;

  @NonNull
  public final EditText etDigit2;

  @NonNull
  public final EditText etDigit3;

  @NonNull
  public final EditText etDigit4;

  /**
   * Guideline is a View subclass, so it is found like any visible child even though it draws
   * nothing.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * Typed as plain View, so any view class placed under this id passes bind without a cast
   * failure.
   */
  @NonNull
  public final View statusBarPlaceholder;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvVerifyDesc;

  /**
   * Only bind calls this, after confirming that every reference is non-null.
   */
  private ActivityPhoneVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout digitsContainer, @NonNull EditText etDigit1,
      @NonNull EditText etDigit2, @NonNull EditText etDigit3, @NonNull EditText etDigit4,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull View statusBarPlaceholder, @NonNull MaterialToolbar toolbar, @NonNull TextView tvTip,
      @NonNull TextView tvVerifyDesc) {
    this.rootView = rootView;
    this.digitsContainer = digitsContainer;
    this.etDigit1 = etDigit1;
    this.etDigit2 = etDigit2;
    this.etDigit3 = etDigit3;
    this.etDigit4 = etDigit4;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.statusBarPlaceholder = statusBarPlaceholder;
    this.toolbar = toolbar;
    this.tvTip = tvTip;
    this.tvVerifyDesc = tvVerifyDesc;
  }

  /**
   * Gives callers the ConstraintLayout root, for example to pass to setContentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is always inflated detached. If attachToParent is set, it is added to parent
   * afterwards, which therefore must not be null. Inflating this way means the value passed to
   * bind is the layout root and not parent.
   */
  @NonNull
  public static ActivityPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_phone_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneVerificationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every lookup first stores its id, so that the code after this block can report which child
    // was missing. For example, if et_digit3 is absent, the lookups for digits_container,
    // et_digit1 and et_digit2 succeed and the error names et_digit3.
    missingId: {
      id = R.id.digits_container;
      ConstraintLayout digitsContainer = ViewBindings.findChildViewById(rootView, id);
      if (digitsContainer == null) {
        break missingId;
      }

      id = R.id.et_digit1;
      EditText etDigit1 = ViewBindings.findChildViewById(rootView, id);
      if (etDigit1 == null) {
        break missingId;
      }

      id = R.id.et_digit2;
      EditText etDigit2 = ViewBindings.findChildViewById(rootView, id);
      if (etDigit2 == null) {
        break missingId;
      }

      id = R.id.et_digit3;
      EditText etDigit3 = ViewBindings.findChildViewById(rootView, id);
      if (etDigit3 == null) {
        break missingId;
      }

      id = R.id.et_digit4;
      EditText etDigit4 = ViewBindings.findChildViewById(rootView, id);
      if (etDigit4 == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.status_bar_placeholder;
      View statusBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (statusBarPlaceholder == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // A view under this id that is not a MaterialToolbar throws ClassCastException on this
      // assignment rather than returning null.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_verify_desc;
      TextView tvVerifyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifyDesc == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout.
      return new ActivityPhoneVerificationBinding((ConstraintLayout) rootView, digitsContainer,
          etDigit1, etDigit2, etDigit3, etDigit4, guidelineEnd, guidelineStart, statusBarPlaceholder,
          toolbar, tvTip, tvVerifyDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
