/*
 * Resolves the views of a chat message row into public final fields: a LinearLayout root holding
 * three LinearLayout groups and six TextViews. Both inflate overloads load the row layout and pass
 * it to bind. bind finds the nine children in field order and stops at the first one absent. The
 * holder keeps no other state, so each instance stays tied to the single tree it was built from.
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

public final class ItemChatMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutDriverMsg;

  @NonNull
  public final LinearLayout layoutPassengerMsg;

  @NonNull
  public final LinearLayout layoutSystemMsg;

  @NonNull
  public final TextView tvChatTime;

  @NonNull
  public final TextView tvDriverContent;

  @NonNull
  public final TextView tvPassengerContent;

  @NonNull
  public final TextView tvReadStatus;

  @NonNull
  public final TextView tvSendFailed;

  @NonNull
  public final TextView tvSystemContent;

  private ItemChatMessageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutDriverMsg, @NonNull LinearLayout layoutPassengerMsg,
      @NonNull LinearLayout layoutSystemMsg, @NonNull TextView tvChatTime,
      @NonNull TextView tvDriverContent, @NonNull TextView tvPassengerContent,
      @NonNull TextView tvReadStatus, @NonNull TextView tvSendFailed,
      @NonNull TextView tvSystemContent) {
    this.rootView = rootView;
    this.layoutDriverMsg = layoutDriverMsg;
    this.layoutPassengerMsg = layoutPassengerMsg;
    this.layoutSystemMsg = layoutSystemMsg;
    this.tvChatTime = tvChatTime;
    this.tvDriverContent = tvDriverContent;
    this.tvPassengerContent = tvPassengerContent;
    this.tvReadStatus = tvReadStatus;
    this.tvSendFailed = tvSendFailed;
    this.tvSystemContent = tvSystemContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, so adding it to a container or reading its
    // children goes through the tree the fields point into.
    return rootView;
  }

  @NonNull
  public static ItemChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout params for, and
    // the view is left unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_message, parent, false);
    // The tree is always inflated unattached and added here only on request, so bind runs on the
    // same root either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores id before its search, and a break carries that id out. For a row lacking
    // tv_read_status, the error names it, and tv_send_failed and tv_system_content are never
    // looked up.
    missingId: {
      id = R.id.layout_driver_msg;
      LinearLayout layoutDriverMsg = ViewBindings.findChildViewById(rootView, id);
      if (layoutDriverMsg == null) {
        break missingId;
      }

      id = R.id.layout_passenger_msg;
      LinearLayout layoutPassengerMsg = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassengerMsg == null) {
        break missingId;
      }

      id = R.id.layout_system_msg;
      LinearLayout layoutSystemMsg = ViewBindings.findChildViewById(rootView, id);
      if (layoutSystemMsg == null) {
        break missingId;
      }

      id = R.id.tv_chat_time;
      TextView tvChatTime = ViewBindings.findChildViewById(rootView, id);
      if (tvChatTime == null) {
        break missingId;
      }

      id = R.id.tv_driver_content;
      TextView tvDriverContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDriverContent == null) {
        break missingId;
      }

      id = R.id.tv_passenger_content;
      TextView tvPassengerContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPassengerContent == null) {
        break missingId;
      }

      id = R.id.tv_read_status;
      TextView tvReadStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvReadStatus == null) {
        break missingId;
      }

      id = R.id.tv_send_failed;
      TextView tvSendFailed = ViewBindings.findChildViewById(rootView, id);
      if (tvSendFailed == null) {
        break missingId;
      }

      id = R.id.tv_system_content;
      TextView tvSystemContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemContent == null) {
        break missingId;
      }

      // Arguments follow the constructor's field order, and six of them are TextViews. Swapping
      // two, say tvChatTime and tvDriverContent, would compile and silently point each field at
      // the other view. The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemChatMessageBinding((LinearLayout) rootView, layoutDriverMsg,
          layoutPassengerMsg, layoutSystemMsg, tvChatTime, tvDriverContent, tvPassengerContent,
          tvReadStatus, tvSendFailed, tvSystemContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
