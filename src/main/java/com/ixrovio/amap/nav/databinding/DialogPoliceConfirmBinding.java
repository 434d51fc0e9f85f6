/*
 * Binds the police-confirm dialog layout, whose root is a ConstraintLayout, to six fields. inflate
 * builds R.layout.dialog_police_confirm and passes the root to bind. bind finds five children by
 * id and takes the sixth, callPoliceCard, as the root view itself. On any missing child it throws
 * a NullPointerException naming the absent id.
 */
package com.ixrovio.amap.nav.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovio.amap.nav.R;

public final class DialogPoliceConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final LinearLayout buttonContainer;

  /**
   * Refers to the same object as rootView, so changes made through either reference affect one
   * view.
   */
  @NonNull
  public final ConstraintLayout callPoliceCard;

  @NonNull
  public final ImageView ivAlarmIcon;

  @NonNull
  public final TextView tvMessage;

  /**
   * Called only from bind, which passes rootView both as the root and as callPoliceCard.
   */
  private DialogPoliceConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCancel, @NonNull TextView btnConfirm,
      @NonNull LinearLayout buttonContainer, @NonNull ConstraintLayout callPoliceCard,
      @NonNull ImageView ivAlarmIcon, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.buttonContainer = buttonContainer;
    this.callPoliceCard = callPoliceCard;
    this.ivAlarmIcon = ivAlarmIcon;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPoliceConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the root is added to it here.
   */
  @NonNull
  public static DialogPoliceConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_police_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPoliceConfirmBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id holding the failed id; the root assignment between lookups
    // cannot fail, so it never sets id.
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      // The card is the root view itself.
      ConstraintLayout callPoliceCard = (ConstraintLayout) rootView;

      // The lookup must search below the root; findChildViewById skips rootView itself, which is
      // why the card is not looked up by id.
      id = R.id.ivAlarmIcon;
      ImageView ivAlarmIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAlarmIcon == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // rootView appears twice, as the root and as callPoliceCard, so getRoot() and callPoliceCard
      // return the same view.
      return new DialogPoliceConfirmBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          buttonContainer, callPoliceCard, ivAlarmIcon, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
