/*
 * Binds the marker_waypoint layout, a LinearLayout holding one label TextView, to a typed object.
 * Both inflate overloads route through bind, which requires the label view to exist and otherwise
 * throws a NullPointerException naming its resource ID.
 */
package com.ixrovio.amap.nav.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovio.amap.nav.R;

public final class MarkerWaypointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvWaypointLabel;

  private MarkerWaypointBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvWaypointLabel) {
    this.rootView = rootView;
    this.tvWaypointLabel = tvWaypointLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkerWaypointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerWaypointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against the parent without attaching it; the optional addView below
    // does the attaching, so passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.marker_waypoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerWaypointBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // Breaking out of this block leaves id pointing at the missing view, so the message after the
    // block names it; reaching the return means the lookup succeeded.
    missingId: {
      id = R.id.tv_waypoint_label;
      TextView tvWaypointLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWaypointLabel == null) {
        break missingId;
      }

      return new MarkerWaypointBinding((LinearLayout) rootView, tvWaypointLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
