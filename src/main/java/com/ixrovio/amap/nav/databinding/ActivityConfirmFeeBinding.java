/*
 * Binds the views of the activity_confirm_fee layout to typed final fields, so callers reach each
 * one without their own findViewById calls. The two inflate methods turn the layout resource into
 * a view tree and hand its root to bind. bind looks up every required child by id, wraps the
 * included loading layout in its own binding, and only then calls the private constructor. Because
 * bind either returns a fully populated object or throws, every field of a returned instance is
 * non-null. The root of the tree is exposed through getRoot.
 */
package com.ixrovio.amap.nav.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.ixrovio.amap.nav.R;

/**
 * Holds one reference per bound view; every field is final and set once by the constructor, so a
 * binding never changes which views it points to.
 */
public final class ActivityConfirmFeeBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and handed out only through getRoot, which therefore
   * returns the same object on every call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a raw View: bind builds it from the view found at
   * confirm_fee_loading_include, and callers reach the included layout's children through it.
   */
  @NonNull
  public final LayoutCustomLoadingBinding confirmFeeLoadingInclude;

  @NonNull
  public final FrameLayout confirmFeeLoadingOverlay;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final View divider6;

  @NonNull
  public final View divider7;

  /**
   * The seven EditText fields are bound in the same order bind looks them up; etTripFeeValue and
   * the later tvTripFeeValue come from separate ids, so they are separate views and writing to one
   * does not change the other.
   */
  @NonNull
  public final EditText etHighwayFee;

  @NonNull
  public final EditText etOtherFee;

  @NonNull
  public final EditText etOverMileageFee;

  @NonNull
  public final EditText etOverTimeFee;

  @NonNull
  public final EditText etParkingFee;

  @NonNull
  public final EditText etTollFee;

  @NonNull
  public final EditText etTripFeeValue;

  @NonNull
  public final ConstraintLayout feeListContainer;

  @NonNull
  public final LinearLayout highwayFeeRow;

  @NonNull
  public final ImageView ivDoubleArrow;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout otherFeeRow;

  @NonNull
  public final LinearLayout overMileageFeeRow;

  @NonNull
  public final LinearLayout overTimeFeeRow;

  @NonNull
  public final LinearLayout parkingFeeRow;

  @NonNull
  public final ConstraintLayout slideCollectContainer;

  @NonNull
  public final View statusBarPlaceholder;

  @NonNull
  public final LinearLayout tollFeeRow;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final LinearLayout totalFeeRow;

  @NonNull
  public final LinearLayout tripFeeRow;

  @NonNull
  public final TextView tvHighwayFeeLabel;

  @NonNull
  public final TextView tvInstruction;

  @NonNull
  public final TextView tvOtherFeeLabel;

  @NonNull
  public final TextView tvOverMileageFeeLabel;

  @NonNull
  public final TextView tvOverTimeFeeLabel;

  @NonNull
  public final TextView tvParkingFeeLabel;

  @NonNull
  public final TextView tvSlideCollect;

  @NonNull
  public final TextView tvTipMessage;

  @NonNull
  public final TextView tvTollFeeLabel;

  @NonNull
  public final TextView tvTotalFeeLabel;

  @NonNull
  public final TextView tvTotalFeeValue;

  @NonNull
  public final TextView tvTripFeeLabel;

  @NonNull
  public final TextView tvTripFeeValue;

  /**
   * Private, so the only way to get an instance is through bind. The parameter order matches both
   * the field assignments and the call at the end of bind, so adding or removing a view means
   * changing all three together.
   */
  private ActivityConfirmFeeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutCustomLoadingBinding confirmFeeLoadingInclude,
      @NonNull FrameLayout confirmFeeLoadingOverlay, @NonNull View divider1,
      @NonNull View divider2, @NonNull View divider3, @NonNull View divider4,
      @NonNull View divider5, @NonNull View divider6, @NonNull View divider7,
      @NonNull EditText etHighwayFee, @NonNull EditText etOtherFee,
      @NonNull EditText etOverMileageFee, @NonNull EditText etOverTimeFee,
      @NonNull EditText etParkingFee, @NonNull EditText etTollFee,
      @NonNull EditText etTripFeeValue, @NonNull ConstraintLayout feeListContainer,
      @NonNull LinearLayout highwayFeeRow, @NonNull ImageView ivDoubleArrow,
      @NonNull NestedScrollView nestedScrollView, @NonNull LinearLayout otherFeeRow,
      @NonNull LinearLayout overMileageFeeRow, @NonNull LinearLayout overTimeFeeRow,
      @NonNull LinearLayout parkingFeeRow, @NonNull ConstraintLayout slideCollectContainer,
      @NonNull View statusBarPlaceholder, @NonNull LinearLayout tollFeeRow,
      @NonNull MaterialToolbar toolbar, @NonNull LinearLayout totalFeeRow,
      @NonNull LinearLayout tripFeeRow, @NonNull TextView tvHighwayFeeLabel,
      @NonNull TextView tvInstruction, @NonNull TextView tvOtherFeeLabel,
      @NonNull TextView tvOverMileageFeeLabel, @NonNull TextView tvOverTimeFeeLabel,
      @NonNull TextView tvParkingFeeLabel, @NonNull TextView tvSlideCollect,
      @NonNull TextView tvTipMessage, @NonNull TextView tvTollFeeLabel,
      @NonNull TextView tvTotalFeeLabel, @NonNull TextView tvTotalFeeValue,
      @NonNull TextView tvTripFeeLabel, @NonNull TextView tvTripFeeValue) {
    this.rootView = rootView;
    this.confirmFeeLoadingInclude = confirmFeeLoadingInclude;
    this.confirmFeeLoadingOverlay = confirmFeeLoadingOverlay;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.divider7 = divider7;
    this.etHighwayFee = etHighwayFee;
    this.etOtherFee = etOtherFee;
    this.etOverMileageFee = etOverMileageFee;
    this.etOverTimeFee = etOverTimeFee;
    this.etParkingFee = etParkingFee;
    this.etTollFee = etTollFee;
    this.etTripFeeValue = etTripFeeValue;
    this.feeListContainer = feeListContainer;
    this.highwayFeeRow = highwayFeeRow;
    this.ivDoubleArrow = ivDoubleArrow;
    this.nestedScrollView = nestedScrollView;
    this.otherFeeRow = otherFeeRow;
    this.overMileageFeeRow = overMileageFeeRow;
    this.overTimeFeeRow = overTimeFeeRow;
    this.parkingFeeRow = parkingFeeRow;
    this.slideCollectContainer = slideCollectContainer;
    this.statusBarPlaceholder = statusBarPlaceholder;
    this.tollFeeRow = tollFeeRow;
    this.toolbar = toolbar;
    this.totalFeeRow = totalFeeRow;
    this.tripFeeRow = tripFeeRow;
    this.tvHighwayFeeLabel = tvHighwayFeeLabel;
    this.tvInstruction = tvInstruction;
    this.tvOtherFeeLabel = tvOtherFeeLabel;
    this.tvOverMileageFeeLabel = tvOverMileageFeeLabel;
    this.tvOverTimeFeeLabel = tvOverTimeFeeLabel;
    this.tvParkingFeeLabel = tvParkingFeeLabel;
    this.tvSlideCollect = tvSlideCollect;
    this.tvTipMessage = tvTipMessage;
    this.tvTollFeeLabel = tvTollFeeLabel;
    this.tvTotalFeeLabel = tvTotalFeeLabel;
    this.tvTotalFeeValue = tvTotalFeeValue;
    this.tvTripFeeLabel = tvTripFeeLabel;
    this.tvTripFeeValue = tvTripFeeValue;
  }

  /**
   * Narrows the ViewBinding return type from View to ConstraintLayout; the cast in bind ensures
   * the stored root really is one.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmFeeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build LayoutParams from, so the root's
    // layout attributes that need a parent are not applied, and the result is attached nowhere.
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because the method then calls
   * parent.addView on it; a null parent with true throws NullPointerException there.
   */
  @NonNull
  public static ActivityConfirmFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but attachToRoot false lets the inflater build LayoutParams suited to the
    // parent's type while leaving the tree detached, so attaching happens only if attachToParent
    // asks for it.
    View root = inflater.inflate(R.layout.activity_confirm_fee, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, but bind only searches below root, so attaching first does
      // not change which views it finds.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree, not only one made by inflate. The root must be a
   * ConstraintLayout holding all required ids; a root of another type passes every lookup and then
   * fails with ClassCastException at the final cast.
   */
  @NonNull
  public static ActivityConfirmFeeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // id is declared outside the labeled block so that, after any break, it still holds the id of
    // the view that was not found; each step assigns id before its lookup for that reason.
    missingId: {
      // Lookup order decides which view is reported when several are missing: if both divider3 and
      // toolbar were absent, the block would stop at divider3, id would hold divider3's id, and
      // the message would name divider3 only.
      id = R.id.confirm_fee_loading_include;
      View confirmFeeLoadingInclude = ViewBindings.findChildViewById(rootView, id);
      if (confirmFeeLoadingInclude == null) {
        break missingId;
      }
      // Whatever LayoutCustomLoadingBinding.bind does with the included view happens here, before
      // any later lookup, so an exception from it propagates directly and never reaches the
      // missing-view message at the end.
      LayoutCustomLoadingBinding binding_confirmFeeLoadingInclude = LayoutCustomLoadingBinding.bind(confirmFeeLoadingInclude);

      id = R.id.confirm_fee_loading_overlay;
      // findChildViewById is generic, so the declared type is an unchecked assumption: a view with
      // this id but of another class fails with ClassCastException at this assignment instead of
      // taking the null path.
      FrameLayout confirmFeeLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (confirmFeeLoadingOverlay == null) {
        break missingId;
      }

      id = R.id.divider1;
      // Lookups typed as plain View, such as the dividers and statusBarPlaceholder, accept any
      // view class, so for them only presence is checked.
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.divider6;
      View divider6 = ViewBindings.findChildViewById(rootView, id);
      if (divider6 == null) {
        break missingId;
      }

      id = R.id.divider7;
      View divider7 = ViewBindings.findChildViewById(rootView, id);
      if (divider7 == null) {
        break missingId;
      }

      id = R.id.et_highway_fee;
      // Each typed lookup ties the layout to that class: changing one of these views in the XML to
      // another widget type breaks binding at runtime even though this file still compiles.
      EditText etHighwayFee = ViewBindings.findChildViewById(rootView, id);
      if (etHighwayFee == null) {
        break missingId;
      }

      id = R.id.et_other_fee;
      EditText etOtherFee = ViewBindings.findChildViewById(rootView, id);
      if (etOtherFee == null) {
        break missingId;
      }

      id = R.id.et_over_mileage_fee;
      EditText etOverMileageFee = ViewBindings.findChildViewById(rootView, id);
      if (etOverMileageFee == null) {
        break missingId;
      }

      id = R.id.et_over_time_fee;
      EditText etOverTimeFee = ViewBindings.findChildViewById(rootView, id);
      if (etOverTimeFee == null) {
        break missingId;
      }

      id = R.id.et_parking_fee;
      EditText etParkingFee = ViewBindings.findChildViewById(rootView, id);
      if (etParkingFee == null) {
        break missingId;
      }

      id = R.id.et_toll_fee;
      EditText etTollFee = ViewBindings.findChildViewById(rootView, id);
      if (etTollFee == null) {
        break missingId;
      }

      id = R.id.et_trip_fee_value;
      EditText etTripFeeValue = ViewBindings.findChildViewById(rootView, id);
      if (etTripFeeValue == null) {
        break missingId;
      }

      id = R.id.fee_list_container;
      ConstraintLayout feeListContainer = ViewBindings.findChildViewById(rootView, id);
      if (feeListContainer == null) {
        break missingId;
      }

      // Row containers and the views named as their labels and values each need their own id in
      // the layout, since every one is looked up and required separately.
      id = R.id.highway_fee_row;
      LinearLayout highwayFeeRow = ViewBindings.findChildViewById(rootView, id);
      if (highwayFeeRow == null) {
        break missingId;
      }

      id = R.id.iv_double_arrow;
      ImageView ivDoubleArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivDoubleArrow == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.other_fee_row;
      LinearLayout otherFeeRow = ViewBindings.findChildViewById(rootView, id);
      if (otherFeeRow == null) {
        break missingId;
      }

      id = R.id.over_mileage_fee_row;
      LinearLayout overMileageFeeRow = ViewBindings.findChildViewById(rootView, id);
      if (overMileageFeeRow == null) {
        break missingId;
      }

      id = R.id.over_time_fee_row;
      LinearLayout overTimeFeeRow = ViewBindings.findChildViewById(rootView, id);
      if (overTimeFeeRow == null) {
        break missingId;
      }

      id = R.id.parking_fee_row;
      LinearLayout parkingFeeRow = ViewBindings.findChildViewById(rootView, id);
      if (parkingFeeRow == null) {
        break missingId;
      }

      id = R.id.slide_collect_container;
      ConstraintLayout slideCollectContainer = ViewBindings.findChildViewById(rootView, id);
      if (slideCollectContainer == null) {
        break missingId;
      }

      id = R.id.status_bar_placeholder;
      View statusBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (statusBarPlaceholder == null) {
        break missingId;
      }

      id = R.id.toll_fee_row;
      LinearLayout tollFeeRow = ViewBindings.findChildViewById(rootView, id);
      if (tollFeeRow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.total_fee_row;
      LinearLayout totalFeeRow = ViewBindings.findChildViewById(rootView, id);
      if (totalFeeRow == null) {
        break missingId;
      }

      id = R.id.trip_fee_row;
      LinearLayout tripFeeRow = ViewBindings.findChildViewById(rootView, id);
      if (tripFeeRow == null) {
        break missingId;
      }

      id = R.id.tv_highway_fee_label;
      TextView tvHighwayFeeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvHighwayFeeLabel == null) {
        break missingId;
      }

      id = R.id.tv_instruction;
      TextView tvInstruction = ViewBindings.findChildViewById(rootView, id);
      if (tvInstruction == null) {
        break missingId;
      }

      id = R.id.tv_other_fee_label;
      TextView tvOtherFeeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherFeeLabel == null) {
        break missingId;
      }

      id = R.id.tv_over_mileage_fee_label;
      TextView tvOverMileageFeeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOverMileageFeeLabel == null) {
        break missingId;
      }

      id = R.id.tv_over_time_fee_label;
      TextView tvOverTimeFeeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOverTimeFeeLabel == null) {
        break missingId;
      }

      id = R.id.tv_parking_fee_label;
      TextView tvParkingFeeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvParkingFeeLabel == null) {
        break missingId;
      }

      id = R.id.tv_slide_collect;
      TextView tvSlideCollect = ViewBindings.findChildViewById(rootView, id);
      if (tvSlideCollect == null) {
        break missingId;
      }

      id = R.id.tv_tip_message;
      TextView tvTipMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvTipMessage == null) {
        break missingId;
      }

      id = R.id.tv_toll_fee_label;
      TextView tvTollFeeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTollFeeLabel == null) {
        break missingId;
      }

      id = R.id.tv_total_fee_label;
      TextView tvTotalFeeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalFeeLabel == null) {
        break missingId;
      }

      id = R.id.tv_total_fee_value;
      TextView tvTotalFeeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalFeeValue == null) {
        break missingId;
      }

      id = R.id.tv_trip_fee_label;
      TextView tvTripFeeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTripFeeLabel == null) {
        break missingId;
      }

      // Last lookup; getting past it means every required view was found, so the constructor below
      // receives no nulls.
      id = R.id.tv_trip_fee_value;
      TextView tvTripFeeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTripFeeValue == null) {
        break missingId;
      }

      // The argument list must follow the constructor's parameter order exactly; many neighbouring
      // parameters share a type, such as the seven dividers or the EditTexts, so a swapped pair
      // would still compile but bind the wrong views.
      return new ActivityConfirmFeeBinding((ConstraintLayout) rootView,
          binding_confirmFeeLoadingInclude, confirmFeeLoadingOverlay, divider1, divider2, divider3,
          divider4, divider5, divider6, divider7, etHighwayFee, etOtherFee, etOverMileageFee,
          etOverTimeFee, etParkingFee, etTollFee, etTripFeeValue, feeListContainer, highwayFeeRow,
          ivDoubleArrow, nestedScrollView, otherFeeRow, overMileageFeeRow, overTimeFeeRow,
          parkingFeeRow, slideCollectContainer, statusBarPlaceholder, tollFeeRow, toolbar,
          totalFeeRow, tripFeeRow, tvHighwayFeeLabel, tvInstruction, tvOtherFeeLabel,
          tvOverMileageFeeLabel, tvOverTimeFeeLabel, tvParkingFeeLabel, tvSlideCollect,
          tvTipMessage, tvTollFeeLabel, tvTotalFeeLabel, tvTotalFeeValue, tvTripFeeLabel,
          tvTripFeeValue);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message, and itself throws Resources.NotFoundException if
    // the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown here even though nothing was dereferenced, so code that wants
    // to handle a missing view must catch that type; the message is the fixed prefix followed by
    // the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
