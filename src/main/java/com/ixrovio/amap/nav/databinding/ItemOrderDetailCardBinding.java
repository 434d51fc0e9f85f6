/*
 * Gathers the twenty child views of an order detail card, whose root is a CardView, into public
 * final fields: LinearLayout groups, plain Views and TextViews. The inflate overloads build the
 * card from its layout and feed the root to bind. bind looks each id up in field order and returns
 * a filled holder only when all twenty exist; otherwise it throws with the name of the first one
 * absent. Nothing is cached beyond the fields, so a new tree needs its own bind call.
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

public final class ItemOrderDetailCardBinding implements ViewBinding {
  /**
   * Declared as CardView because bind casts the root it receives to that class, and getRoot hands
   * back this exact instance.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout btnCancel;

  @NonNull
  public final LinearLayout btnContact;

  @NonNull
  public final LinearLayout btnOrderNo;

  /**
   * Held only as View, so the layout may use any view class under end_dot without changing this
   * type; the same holds for routeLine and startDot.
   */
  @NonNull
  public final View endDot;

  @NonNull
  public final LinearLayout layoutFlight;

  @NonNull
  public final LinearLayout layoutRemark;

  @NonNull
  public final LinearLayout layoutSeat;

  @NonNull
  public final View routeLine;

  @NonNull
  public final View startDot;

  @NonNull
  public final LinearLayout tagGroup;

  @NonNull
  public final TextView tvCopyFlight;

  @NonNull
  public final TextView tvDepartTime;

  @NonNull
  public final TextView tvEndAddress;

  @NonNull
  public final TextView tvEndDetail;

  @NonNull
  public final TextView tvFlight;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvSeat;

  @NonNull
  public final TextView tvStartAddress;

  @NonNull
  public final TextView tvStartDetail;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private, so instances come only from bind, which passes each argument only after checking it
   * is non-null.
   */
  private ItemOrderDetailCardBinding(@NonNull CardView rootView, @NonNull LinearLayout btnCancel,
      @NonNull LinearLayout btnContact, @NonNull LinearLayout btnOrderNo, @NonNull View endDot,
      @NonNull LinearLayout layoutFlight, @NonNull LinearLayout layoutRemark,
      @NonNull LinearLayout layoutSeat, @NonNull View routeLine, @NonNull View startDot,
      @NonNull LinearLayout tagGroup, @NonNull TextView tvCopyFlight, @NonNull TextView tvDepartTime,
      @NonNull TextView tvEndAddress, @NonNull TextView tvEndDetail, @NonNull TextView tvFlight,
      @NonNull TextView tvRemark, @NonNull TextView tvSeat, @NonNull TextView tvStartAddress,
      @NonNull TextView tvStartDetail, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnContact = btnContact;
    this.btnOrderNo = btnOrderNo;
    this.endDot = endDot;
    this.layoutFlight = layoutFlight;
    this.layoutRemark = layoutRemark;
    this.layoutSeat = layoutSeat;
    this.routeLine = routeLine;
    this.startDot = startDot;
    this.tagGroup = tagGroup;
    this.tvCopyFlight = tvCopyFlight;
    this.tvDepartTime = tvDepartTime;
    this.tvEndAddress = tvEndAddress;
    this.tvEndDetail = tvEndDetail;
    this.tvFlight = tvFlight;
    this.tvRemark = tvRemark;
    this.tvSeat = tvSeat;
    this.tvStartAddress = tvStartAddress;
    this.tvStartDetail = tvStartDetail;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Callers attach or show this card; every field view was found beneath it.
    return rootView;
  }

  @NonNull
  public static ItemOrderDetailCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the card detached for the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderDetailCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. A true flag adds the card afterwards and then requires a
    // non-null parent, since a null one makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.item_order_detail_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderDetailCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below, with id
    // still set to that lookup's resource. Trace: if btn_cancel, btn_contact and btn_order_no are
    // found but end_dot is not, the fourth check breaks, id is R.id.end_dot, and the remaining
    // sixteen ids are never searched.
    missingId: {
      id = R.id.btn_cancel;
      // The generic lookup infers LinearLayout from this declaration, so a view of another class
      // under btn_cancel fails with ClassCastException here rather than returning null.
      LinearLayout btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_contact;
      LinearLayout btnContact = ViewBindings.findChildViewById(rootView, id);
      if (btnContact == null) {
        break missingId;
      }

      id = R.id.btn_order_no;
      LinearLayout btnOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (btnOrderNo == null) {
        break missingId;
      }

      id = R.id.end_dot;
      View endDot = ViewBindings.findChildViewById(rootView, id);
      if (endDot == null) {
        break missingId;
      }

      id = R.id.layout_flight;
      LinearLayout layoutFlight = ViewBindings.findChildViewById(rootView, id);
      if (layoutFlight == null) {
        break missingId;
      }

      id = R.id.layout_remark;
      LinearLayout layoutRemark = ViewBindings.findChildViewById(rootView, id);
      if (layoutRemark == null) {
        break missingId;
      }

      id = R.id.layout_seat;
      LinearLayout layoutSeat = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeat == null) {
        break missingId;
      }

      id = R.id.route_line;
      View routeLine = ViewBindings.findChildViewById(rootView, id);
      if (routeLine == null) {
        break missingId;
      }

      id = R.id.start_dot;
      View startDot = ViewBindings.findChildViewById(rootView, id);
      if (startDot == null) {
        break missingId;
      }

      id = R.id.tag_group;
      LinearLayout tagGroup = ViewBindings.findChildViewById(rootView, id);
      if (tagGroup == null) {
        break missingId;
      }

      id = R.id.tv_copy_flight;
      TextView tvCopyFlight = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyFlight == null) {
        break missingId;
      }

      id = R.id.tv_depart_time;
      TextView tvDepartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDepartTime == null) {
        break missingId;
      }

      id = R.id.tv_end_address;
      TextView tvEndAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvEndAddress == null) {
        break missingId;
      }

      id = R.id.tv_end_detail;
      TextView tvEndDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDetail == null) {
        break missingId;
      }

      id = R.id.tv_flight;
      TextView tvFlight = ViewBindings.findChildViewById(rootView, id);
      if (tvFlight == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_seat;
      TextView tvSeat = ViewBindings.findChildViewById(rootView, id);
      if (tvSeat == null) {
        break missingId;
      }

      id = R.id.tv_start_address;
      TextView tvStartAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvStartAddress == null) {
        break missingId;
      }

      id = R.id.tv_start_detail;
      TextView tvStartDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDetail == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Twenty views plus the root go in by position, and many share a type, so a reordered list
      // still compiles but binds fields to the wrong views. The CardView cast fails with
      // ClassCastException for any other root.
      return new ItemOrderDetailCardBinding((CardView) rootView, btnCancel, btnContact, btnOrderNo,
          endDot, layoutFlight, layoutRemark, layoutSeat, routeLine, startDot, tagGroup,
          tvCopyFlight, tvDepartTime, tvEndAddress, tvEndDetail, tvFlight, tvRemark, tvSeat,
          tvStartAddress, tvStartDetail, tvStatus);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message shows a
    // readable id. The exception type is NullPointerException even though nothing was
    // dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
