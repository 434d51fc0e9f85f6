/*
 * Binds the route-settings dialog layout, whose root is a CardView, to nine child views. inflate
 * builds R.layout.dialog_navi_route_settings and passes its root to bind. bind resolves the
 * children in field order and returns an instance only when all nine exist; otherwise it throws a
 * NullPointerException naming the first missing id. Six of the fields are TextViews with chip
 * prefixes, and one button field is typed as a LinearLayout, so handlers attach to whatever view
 * type the layout declares.
 */
package com.ixrovio.amap.nav.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovio.amap.nav.R;

public final class DialogNaviRouteSettingsBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it as a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnNaviRouteCancel;

  @NonNull
  public final TextView btnNaviRouteConfirm;

  /**
   * Held as a LinearLayout, so the view under this id must be a LinearLayout or a subclass, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout btnNaviRouteRecommend;

  @NonNull
  public final TextView chipAvoidCongestion;

  @NonNull
  public final TextView chipAvoidCost;

  @NonNull
  public final TextView chipAvoidHighway;

  @NonNull
  public final TextView chipPrioritiseHighway;

  @NonNull
  public final TextView chipRoadPriority;

  @NonNull
  public final TextView chipSpeedFirst;

  /**
   * Private; bind is the only way to obtain an instance, which keeps every field non-null.
   */
  private DialogNaviRouteSettingsBinding(@NonNull CardView rootView,
      @NonNull TextView btnNaviRouteCancel, @NonNull TextView btnNaviRouteConfirm,
      @NonNull LinearLayout btnNaviRouteRecommend, @NonNull TextView chipAvoidCongestion,
      @NonNull TextView chipAvoidCost, @NonNull TextView chipAvoidHighway,
      @NonNull TextView chipPrioritiseHighway, @NonNull TextView chipRoadPriority,
      @NonNull TextView chipSpeedFirst) {
    this.rootView = rootView;
    this.btnNaviRouteCancel = btnNaviRouteCancel;
    this.btnNaviRouteConfirm = btnNaviRouteConfirm;
    this.btnNaviRouteRecommend = btnNaviRouteRecommend;
    this.chipAvoidCongestion = chipAvoidCongestion;
    this.chipAvoidCost = chipAvoidCost;
    this.chipAvoidHighway = chipAvoidHighway;
    this.chipPrioritiseHighway = chipPrioritiseHighway;
    this.chipRoadPriority = chipRoadPriority;
    this.chipSpeedFirst = chipSpeedFirst;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent or attachment; the caller places getRoot() into a window or dialog
   * itself.
   */
  @NonNull
  public static DialogNaviRouteSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNaviRouteSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the CardView root itself, so the cast in bind
    // works whether or not a parent is given.
    View root = inflater.inflate(R.layout.dialog_navi_route_settings, parent, false);
    // The manual addView requires parent to be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNaviRouteSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks here with id set to the view that was not found. For example, a
    // missing chip_avoid_highway stops after five successful lookups, and the message names
    // chip_avoid_highway.
    missingId: {
      id = R.id.btn_navi_route_cancel;
      TextView btnNaviRouteCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnNaviRouteCancel == null) {
        break missingId;
      }

      id = R.id.btn_navi_route_confirm;
      TextView btnNaviRouteConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnNaviRouteConfirm == null) {
        break missingId;
      }

      id = R.id.btn_navi_route_recommend;
      LinearLayout btnNaviRouteRecommend = ViewBindings.findChildViewById(rootView, id);
      if (btnNaviRouteRecommend == null) {
        break missingId;
      }

      id = R.id.chip_avoid_congestion;
      TextView chipAvoidCongestion = ViewBindings.findChildViewById(rootView, id);
      if (chipAvoidCongestion == null) {
        break missingId;
      }

      id = R.id.chip_avoid_cost;
      TextView chipAvoidCost = ViewBindings.findChildViewById(rootView, id);
      if (chipAvoidCost == null) {
        break missingId;
      }

      id = R.id.chip_avoid_highway;
      TextView chipAvoidHighway = ViewBindings.findChildViewById(rootView, id);
      if (chipAvoidHighway == null) {
        break missingId;
      }

      id = R.id.chip_prioritise_highway;
      TextView chipPrioritiseHighway = ViewBindings.findChildViewById(rootView, id);
      if (chipPrioritiseHighway == null) {
        break missingId;
      }

      id = R.id.chip_road_priority;
      TextView chipRoadPriority = ViewBindings.findChildViewById(rootView, id);
      if (chipRoadPriority == null) {
        break missingId;
      }

      id = R.id.chip_speed_first;
      TextView chipSpeedFirst = ViewBindings.findChildViewById(rootView, id);
      if (chipSpeedFirst == null) {
        break missingId;
      }

      // The cast throws if bind receives a root that is not a CardView.
      return new DialogNaviRouteSettingsBinding((CardView) rootView, btnNaviRouteCancel,
          btnNaviRouteConfirm, btnNaviRouteRecommend, chipAvoidCongestion, chipAvoidCost,
          chipAvoidHighway, chipPrioritiseHighway, chipRoadPriority, chipSpeedFirst);
    }
    // The resource name, not the raw integer, goes into the exception text, so the missing view
    // can be identified from the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
