/*
 * Binds a passenger item laid out under a ConstraintLayout root to eighteen public final fields.
 * These are a nested ConstraintLayout, five LinearLayout groups, four ImageViews, five TextViews
 * and three plain Views. inflate builds the tree and passes its root to bind, which can also be
 * used on its own with any matching tree. bind resolves the ids one by one in field order before
 * calling the private constructor. A missing id ends binding with a NullPointerException, so a
 * holder either has every field set or is never created.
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

public final class ItemPassengerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnPriority;

  @NonNull
  public final View divider;

  @NonNull
  public final View greenDot;

  @NonNull
  public final LinearLayout iconGroup;

  @NonNull
  public final ImageView ivCall;

  @NonNull
  public final ImageView ivChat;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPriorityIcon;

  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final TextView pauseTvPassengerTitle;

  @NonNull
  public final LinearLayout phoneContainer;

  @NonNull
  public final LinearLayout priceGroup;

  /**
   * Typed ConstraintLayout like the root but found by id beneath it, so it is a child container,
   * not the root itself.
   */
  @NonNull
  public final ConstraintLayout rightContainer;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPriceType;

  @NonNull
  public final TextView tvPriority;

  /**
   * Held as View, so any view class may carry view_unread_dot in the layout; divider and greenDot
   * are typed the same way.
   */
  @NonNull
  public final View viewUnreadDot;

  private ItemPassengerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnPriority, @NonNull View divider, @NonNull View greenDot,
      @NonNull LinearLayout iconGroup, @NonNull ImageView ivCall, @NonNull ImageView ivChat,
      @NonNull ImageView ivClose, @NonNull ImageView ivPriorityIcon,
      @NonNull LinearLayout leftContainer, @NonNull TextView pauseTvPassengerTitle,
      @NonNull LinearLayout phoneContainer, @NonNull LinearLayout priceGroup,
      @NonNull ConstraintLayout rightContainer, @NonNull TextView tvAddress,
      @NonNull TextView tvPhone, @NonNull TextView tvPriceType, @NonNull TextView tvPriority,
      @NonNull View viewUnreadDot) {
    this.rootView = rootView;
    this.btnPriority = btnPriority;
    this.divider = divider;
    this.greenDot = greenDot;
    this.iconGroup = iconGroup;
    this.ivCall = ivCall;
    this.ivChat = ivChat;
    this.ivClose = ivClose;
    this.ivPriorityIcon = ivPriorityIcon;
    this.leftContainer = leftContainer;
    this.pauseTvPassengerTitle = pauseTvPassengerTitle;
    this.phoneContainer = phoneContainer;
    this.priceGroup = priceGroup;
    this.rightContainer = rightContainer;
    this.tvAddress = tvAddress;
    this.tvPhone = tvPhone;
    this.tvPriceType = tvPriceType;
    this.tvPriority = tvPriority;
    this.viewUnreadDot = viewUnreadDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance bind was given, typed ConstraintLayout because bind casts it
    // so.
    return rootView;
  }

  @NonNull
  public static ItemPassengerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root's layout params from the layout file are not built
    // for any container, and the caller must add the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPassengerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows parent for layout params here. Adding to it follows only on a true
    // flag, which with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_passenger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPassengerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A failed check breaks out with id still holding the current resource. Example: a layout
    // lacking iv_close passes btn_priority through iv_chat and breaks on the seventh lookup. It
    // skips the other eleven and reports iv_close. view_unread_dot, checked last, is reached only
    // when all seventeen earlier lookups succeed.
    missingId: {
      id = R.id.btn_priority;
      LinearLayout btnPriority = ViewBindings.findChildViewById(rootView, id);
      if (btnPriority == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.green_dot;
      View greenDot = ViewBindings.findChildViewById(rootView, id);
      if (greenDot == null) {
        break missingId;
      }

      id = R.id.icon_group;
      LinearLayout iconGroup = ViewBindings.findChildViewById(rootView, id);
      if (iconGroup == null) {
        break missingId;
      }

      id = R.id.iv_call;
      // Declared ImageView, so the lookup's inferred type makes a non-ImageView under iv_call
      // throw ClassCastException instead of breaking out.
      ImageView ivCall = ViewBindings.findChildViewById(rootView, id);
      if (ivCall == null) {
        break missingId;
      }

      id = R.id.iv_chat;
      ImageView ivChat = ViewBindings.findChildViewById(rootView, id);
      if (ivChat == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_priority_icon;
      ImageView ivPriorityIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPriorityIcon == null) {
        break missingId;
      }

      id = R.id.left_container;
      LinearLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.pause_tv_passenger_title;
      TextView pauseTvPassengerTitle = ViewBindings.findChildViewById(rootView, id);
      if (pauseTvPassengerTitle == null) {
        break missingId;
      }

      id = R.id.phone_container;
      LinearLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.price_group;
      LinearLayout priceGroup = ViewBindings.findChildViewById(rootView, id);
      if (priceGroup == null) {
        break missingId;
      }

      id = R.id.right_container;
      ConstraintLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_price_type;
      TextView tvPriceType = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceType == null) {
        break missingId;
      }

      id = R.id.tv_priority;
      TextView tvPriority = ViewBindings.findChildViewById(rootView, id);
      if (tvPriority == null) {
        break missingId;
      }

      id = R.id.view_unread_dot;
      View viewUnreadDot = ViewBindings.findChildViewById(rootView, id);
      if (viewUnreadDot == null) {
        break missingId;
      }

      // Nineteen positional arguments repeat types, for instance five TextViews, so an
      // out-of-order list compiles yet misbinds fields. The root cast rejects anything but a
      // ConstraintLayout with ClassCastException.
      return new ItemPassengerBinding((ConstraintLayout) rootView, btnPriority, divider, greenDot,
          iconGroup, ivCall, ivChat, ivClose, ivPriorityIcon, leftContainer, pauseTvPassengerTitle,
          phoneContainer, priceGroup, rightContainer, tvAddress, tvPhone, tvPriceType, tvPriority,
          viewUnreadDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message is the prefix joined to the package:type/entry name; in the iv_close case
    // above it ends in the entry iv_close.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
