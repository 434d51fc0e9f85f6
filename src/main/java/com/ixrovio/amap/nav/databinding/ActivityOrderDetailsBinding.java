/*
 * Binds the order-details layout to typed fields. inflate builds the view tree from
 * R.layout.activity_order_details and passes its root to bind. bind looks up ten child views in
 * field order and stores them, with the root, in a new instance whose fields are all final. If any
 * child is absent, bind stops at the first missing one and throws a NullPointerException that
 * names its resource, so a partly bound object never exists.
 */
package com.ixrovio.amap.nav.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovio.amap.nav.R;

public final class ActivityOrderDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout layoutTopBar;

  @NonNull
  public final LinearLayout layoutTripId;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final RecyclerView rvOrderList;

  @NonNull
  public final TextView tvCopyTripId;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTripId;

  @NonNull
  public final TextView tvTripIdLabel;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ActivityOrderDetailsBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBack,
      @NonNull RelativeLayout layoutTopBar, @NonNull LinearLayout layoutTripId,
      @NonNull FrameLayout loadingOverlay, @NonNull RecyclerView rvOrderList,
      @NonNull TextView tvCopyTripId, @NonNull TextView tvEmpty, @NonNull TextView tvTitle,
      @NonNull TextView tvTripId, @NonNull TextView tvTripIdLabel) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.layoutTopBar = layoutTopBar;
    this.layoutTripId = layoutTripId;
    this.loadingOverlay = loadingOverlay;
    this.rvOrderList = rvOrderList;
    this.tvCopyTripId = tvCopyTripId;
    this.tvEmpty = tvEmpty;
    this.tvTitle = tvTitle;
    this.tvTripId = tvTripId;
    this.tvTripIdLabel = tvTripIdLabel;
  }

  /**
   * Returns the view that was passed to bind, typed as FrameLayout so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is not attached and gets no layout params from a parent; the
   * caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs for its cast; a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_order_details, parent, false);
    // When attachToParent is true, parent must be non-null, because the root is added to it
    // directly here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the views below rootView, not rootView itself.
   */
  @NonNull
  public static ActivityOrderDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block and skips the return, so id still holds the
    // id that failed. For example, if tv_empty is absent, six lookups succeed and the message
    // names tv_empty.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_top_bar;
      RelativeLayout layoutTopBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopBar == null) {
        break missingId;
      }

      id = R.id.layout_trip_id;
      LinearLayout layoutTripId = ViewBindings.findChildViewById(rootView, id);
      if (layoutTripId == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.rv_order_list;
      RecyclerView rvOrderList = ViewBindings.findChildViewById(rootView, id);
      if (rvOrderList == null) {
        break missingId;
      }

      id = R.id.tv_copy_trip_id;
      TextView tvCopyTripId = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyTripId == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_trip_id;
      TextView tvTripId = ViewBindings.findChildViewById(rootView, id);
      if (tvTripId == null) {
        break missingId;
      }

      id = R.id.tv_trip_id_label;
      TextView tvTripIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTripIdLabel == null) {
        break missingId;
      }

      // Throws ClassCastException if the view handed to bind is not a FrameLayout, even when every
      // child was found.
      return new ActivityOrderDetailsBinding((FrameLayout) rootView, ivBack, layoutTopBar,
          layoutTripId, loadingOverlay, rvOrderList, tvCopyTripId, tvEmpty, tvTitle, tvTripId,
          tvTripIdLabel);
    }
    // Reached only after a break; getResourceName turns the numeric id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
