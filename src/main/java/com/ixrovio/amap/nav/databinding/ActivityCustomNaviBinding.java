/*
 * Holds typed references to the views of the activity_custom_navi layout, so callers can reach
 * them without their own findViewById calls. The inflate overloads inflate that layout and hand
 * its root to bind. bind looks up each required child by id, wraps one included sub-layout in its
 * own binding, and passes everything to the private constructor. Lookup stops at the first missing
 * child and throws a NullPointerException that names that id, so a binding object exists only when
 * every view was found. After construction every field is final and points at a view inside the
 * root that getRoot returns.
 */
package com.ixrovio.amap.nav.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.view.DriveWayView;
import com.amap.api.navi.view.NextTurnTipView;
import com.amap.api.navi.view.OverviewButtonView;
import com.amap.api.navi.view.ZoomInIntersectionView;
import com.ixrovio.amap.nav.R;

/**
 * Implements ViewBinding so that generic code can get the layout root through getRoot. An instance
 * only holds references and does nothing else with the views.
 */
public final class ActivityCustomNaviBinding implements ViewBinding {
  /**
   * The layout root. bind casts it to ConstraintLayout, so a tree whose root has another type
   * fails with ClassCastException. The public rootLayout field refers to this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final ImageView btnArrow;

  @NonNull
  public final Button btnNaviRouteSettings;

  @NonNull
  public final TextView btnText;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final FrameLayout crossJunctionHost;

  @NonNull
  public final ConstraintLayout crossSimplifiedNavRow;

  @NonNull
  public final CardView crossZoomCard;

  @NonNull
  public final LinearLayout crossroadsContainer;

  @NonNull
  public final View dragHandleBar;

  @NonNull
  public final ImageView gpsView;

  @NonNull
  public final Button icCallPolice;

  @NonNull
  public final Button icOrderInfo;

  @NonNull
  public final ImageView iconClose;

  @NonNull
  public final ConstraintLayout infoCardContainer;

  @NonNull
  public final ImageView ivTipIcon;

  @NonNull
  public final TextView ivTipText;

  @NonNull
  public final ImageView ivTrafficLight;

  @NonNull
  public final LinearLayout leftInfoGroup;

  /**
   * A separate DriveWayView from simplifiedDriveWayView. Each is found by its own id and stored in
   * its own field.
   */
  @NonNull
  public final DriveWayView myDriveWayView;

  @NonNull
  public final ZoomInIntersectionView myZoomIntersectionView;

  @NonNull
  public final ConstraintLayout navInfoContainer;

  @NonNull
  public final TextView navSpeedTextView;

  @NonNull
  public final LinearLayout navSpeedView;

  /**
   * A FrameLayout found by its own id and separate from pauseLoadingLayout. It is stored as a
   * plain view, not as a nested binding.
   */
  @NonNull
  public final FrameLayout naviLoadingOverlay;

  @NonNull
  public final OverviewButtonView overviewButtonView;

  @NonNull
  public final ConstraintLayout pauseBtnArriveContainer;

  @NonNull
  public final Button pauseBtnLocation;

  @NonNull
  public final View pauseDivider;

  @NonNull
  public final ImageView pauseIvNavArrow;

  /**
   * This field holds a nested binding for an included layout, not a View. The included views are
   * reached through that binding.
   */
  @NonNull
  public final LayoutCustomLoadingBinding pauseLoadingLayout;

  @NonNull
  public final RelativeLayout pauseMiddleTip;

  @NonNull
  public final ConstraintLayout pauseNavArea;

  @NonNull
  public final ConstraintLayout pausePassengerContainer;

  @NonNull
  public final ConstraintLayout pauseRightControls;

  @NonNull
  public final ConstraintLayout pauseTopBar;

  @NonNull
  public final TextView pauseTvDestinationTop;

  @NonNull
  public final TextView pauseTvNavText;

  @NonNull
  public final TextView pauseTvNextRoadName;

  @NonNull
  public final TextView pauseTvRemaining;

  @NonNull
  public final ConstraintLayout realNavRoot;

  /**
   * The only AMapNaviView in the layout. This class just stores the reference and forwards no
   * lifecycle or other calls to it.
   */
  @NonNull
  public final AMapNaviView realNaviMap;

  @NonNull
  public final NextTurnTipView realNextTurnTip;

  /**
   * This is the same object as rootView, published under the root's own id-derived name. bind
   * never looks it up as a child.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView rvPassengers;

  @NonNull
  public final CardView simplifiedDriveWayCard;

  @NonNull
  public final DriveWayView simplifiedDriveWayView;

  @NonNull
  public final ConstraintLayout simplifiedNavInfoContainer;

  @NonNull
  public final NextTurnTipView simplifiedNextTurnTip;

  @NonNull
  public final TextView simplifiedTvDistanceUnit;

  @NonNull
  public final TextView simplifiedTvDistanceValue;

  @NonNull
  public final TextView simplifiedTvRoadName;

  @NonNull
  public final ConstraintLayout speedAndLaneContainer;

  @NonNull
  public final TextView tvArrivalTime;

  @NonNull
  public final TextView tvCrossroadsCount;

  @NonNull
  public final TextView tvDistanceUnit;

  @NonNull
  public final TextView tvDistanceValue;

  @NonNull
  public final TextView tvRealTimeAmount;

  @NonNull
  public final TextView tvRemainingTime;

  @NonNull
  public final TextView tvRoadName;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTogglePassenger;

  @NonNull
  public final TextView tvTotalDistance;

  private ActivityCustomNaviBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundView, @NonNull ImageView btnArrow,
      @NonNull Button btnNaviRouteSettings, @NonNull TextView btnText,
      @NonNull ConstraintLayout contentContainer, @NonNull FrameLayout crossJunctionHost,
      @NonNull ConstraintLayout crossSimplifiedNavRow, @NonNull CardView crossZoomCard,
      @NonNull LinearLayout crossroadsContainer, @NonNull View dragHandleBar,
      @NonNull ImageView gpsView, @NonNull Button icCallPolice, @NonNull Button icOrderInfo,
      @NonNull ImageView iconClose, @NonNull ConstraintLayout infoCardContainer,
      @NonNull ImageView ivTipIcon, @NonNull TextView ivTipText, @NonNull ImageView ivTrafficLight,
      @NonNull LinearLayout leftInfoGroup, @NonNull DriveWayView myDriveWayView,
      @NonNull ZoomInIntersectionView myZoomIntersectionView,
      @NonNull ConstraintLayout navInfoContainer, @NonNull TextView navSpeedTextView,
      @NonNull LinearLayout navSpeedView, @NonNull FrameLayout naviLoadingOverlay,
      @NonNull OverviewButtonView overviewButtonView,
      @NonNull ConstraintLayout pauseBtnArriveContainer, @NonNull Button pauseBtnLocation,
      @NonNull View pauseDivider, @NonNull ImageView pauseIvNavArrow,
      @NonNull LayoutCustomLoadingBinding pauseLoadingLayout,
      @NonNull RelativeLayout pauseMiddleTip, @NonNull ConstraintLayout pauseNavArea,
      @NonNull ConstraintLayout pausePassengerContainer,
      @NonNull ConstraintLayout pauseRightControls, @NonNull ConstraintLayout pauseTopBar,
      @NonNull TextView pauseTvDestinationTop, @NonNull TextView pauseTvNavText,
      @NonNull TextView pauseTvNextRoadName, @NonNull TextView pauseTvRemaining,
      @NonNull ConstraintLayout realNavRoot, @NonNull AMapNaviView realNaviMap,
      @NonNull NextTurnTipView realNextTurnTip, @NonNull ConstraintLayout rootLayout,
      @NonNull RecyclerView rvPassengers, @NonNull CardView simplifiedDriveWayCard,
      @NonNull DriveWayView simplifiedDriveWayView,
      @NonNull ConstraintLayout simplifiedNavInfoContainer,
      @NonNull NextTurnTipView simplifiedNextTurnTip, @NonNull TextView simplifiedTvDistanceUnit,
      @NonNull TextView simplifiedTvDistanceValue, @NonNull TextView simplifiedTvRoadName,
      @NonNull ConstraintLayout speedAndLaneContainer, @NonNull TextView tvArrivalTime,
      @NonNull TextView tvCrossroadsCount, @NonNull TextView tvDistanceUnit,
      @NonNull TextView tvDistanceValue, @NonNull TextView tvRealTimeAmount,
      @NonNull TextView tvRemainingTime, @NonNull TextView tvRoadName, @NonNull TextView tvStatus,
      @NonNull TextView tvTogglePassenger, @NonNull TextView tvTotalDistance) {
    // Plain assignments with no checks. Each field stores exactly the reference that bind found.
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.btnArrow = btnArrow;
    this.btnNaviRouteSettings = btnNaviRouteSettings;
    this.btnText = btnText;
    this.contentContainer = contentContainer;
    this.crossJunctionHost = crossJunctionHost;
    this.crossSimplifiedNavRow = crossSimplifiedNavRow;
    this.crossZoomCard = crossZoomCard;
    this.crossroadsContainer = crossroadsContainer;
    this.dragHandleBar = dragHandleBar;
    this.gpsView = gpsView;
    this.icCallPolice = icCallPolice;
    this.icOrderInfo = icOrderInfo;
    this.iconClose = iconClose;
    this.infoCardContainer = infoCardContainer;
    this.ivTipIcon = ivTipIcon;
    this.ivTipText = ivTipText;
    this.ivTrafficLight = ivTrafficLight;
    this.leftInfoGroup = leftInfoGroup;
    this.myDriveWayView = myDriveWayView;
    this.myZoomIntersectionView = myZoomIntersectionView;
    this.navInfoContainer = navInfoContainer;
    this.navSpeedTextView = navSpeedTextView;
    this.navSpeedView = navSpeedView;
    this.naviLoadingOverlay = naviLoadingOverlay;
    this.overviewButtonView = overviewButtonView;
    this.pauseBtnArriveContainer = pauseBtnArriveContainer;
    this.pauseBtnLocation = pauseBtnLocation;
    this.pauseDivider = pauseDivider;
    this.pauseIvNavArrow = pauseIvNavArrow;
    // Stores the wrapper binding built in bind, not the raw included view.
    this.pauseLoadingLayout = pauseLoadingLayout;
    this.pauseMiddleTip = pauseMiddleTip;
    this.pauseNavArea = pauseNavArea;
    this.pausePassengerContainer = pausePassengerContainer;
    this.pauseRightControls = pauseRightControls;
    this.pauseTopBar = pauseTopBar;
    this.pauseTvDestinationTop = pauseTvDestinationTop;
    this.pauseTvNavText = pauseTvNavText;
    this.pauseTvNextRoadName = pauseTvNextRoadName;
    this.pauseTvRemaining = pauseTvRemaining;
    this.realNavRoot = realNavRoot;
    this.realNaviMap = realNaviMap;
    this.realNextTurnTip = realNextTurnTip;
    // rootLayout receives the same object as rootView, assigned above.
    this.rootLayout = rootLayout;
    this.rvPassengers = rvPassengers;
    this.simplifiedDriveWayCard = simplifiedDriveWayCard;
    this.simplifiedDriveWayView = simplifiedDriveWayView;
    this.simplifiedNavInfoContainer = simplifiedNavInfoContainer;
    this.simplifiedNextTurnTip = simplifiedNextTurnTip;
    this.simplifiedTvDistanceUnit = simplifiedTvDistanceUnit;
    this.simplifiedTvDistanceValue = simplifiedTvDistanceValue;
    this.simplifiedTvRoadName = simplifiedTvRoadName;
    this.speedAndLaneContainer = speedAndLaneContainer;
    this.tvArrivalTime = tvArrivalTime;
    this.tvCrossroadsCount = tvCrossroadsCount;
    this.tvDistanceUnit = tvDistanceUnit;
    this.tvDistanceValue = tvDistanceValue;
    this.tvRealTimeAmount = tvRealTimeAmount;
    this.tvRemainingTime = tvRemainingTime;
    this.tvRoadName = tvRoadName;
    this.tvStatus = tvStatus;
    this.tvTogglePassenger = tvTogglePassenger;
    this.tvTotalDistance = tvTotalDistance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // For the inflate overloads this is the freshly inflated view, already added to the parent if
    // attaching was requested. For bind it is the view that was passed in.
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and is not attached
   * anywhere. The caller must place getRoot into a hierarchy itself.
   */
  @NonNull
  public static ActivityCustomNaviBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because parent.addView is
   * called on it directly.
   */
  @NonNull
  public static ActivityCustomNaviBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, even when attaching is requested.
    // Passing parent still lets LayoutInflater build layout params for the root from it. With
    // false, inflate returns the layout root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_custom_navi, parent, false);
    if (attachToParent) {
      // Attaching happens after inflation and appends root as the parent's last child. bind then
      // runs either way, so a missing view still throws even though the root is already in the
      // parent.
      parent.addView(root);
    }
    // All id checks happen in bind; inflate adds none of its own.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a ConstraintLayout holding all the required ids, not only
   * one inflated here. ViewBindings.findChildViewById searches the root's children and never the
   * root itself, and it returns null if the root is not a ViewGroup. That is why rootLayout is a
   * cast rather than a lookup. Each result is assigned to its declared type, so a view with the
   * right id but the wrong class fails with ClassCastException, not with the missing-view error.
   */
  @NonNull
  public static ActivityCustomNaviBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing breaks out with its id.
    int id;
    // The labelled block is the success path: reaching its return means every lookup passed. Any
    // break skips that return and falls through to the throw below, with id still holding the id
    // of the failed lookup.
    missingId: {
      // id is reassigned before each lookup, and that assignment is what lets the error after the
      // block name the missing view. Any new lookup added to the chain must set id first.
      id = R.id.background_view;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.btn_arrow;
      ImageView btnArrow = ViewBindings.findChildViewById(rootView, id);
      if (btnArrow == null) {
        break missingId;
      }

      id = R.id.btn_navi_route_settings;
      Button btnNaviRouteSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnNaviRouteSettings == null) {
        break missingId;
      }

      // Worked case: if a tree has every required id except btn_text, the first three checks pass.
      // id then becomes R.id.btn_text, this check breaks out, and the exception names that
      // resource. No later id is tried.
      id = R.id.btn_text;
      TextView btnText = ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.cross_junction_host;
      FrameLayout crossJunctionHost = ViewBindings.findChildViewById(rootView, id);
      if (crossJunctionHost == null) {
        break missingId;
      }

      id = R.id.cross_simplified_nav_row;
      ConstraintLayout crossSimplifiedNavRow = ViewBindings.findChildViewById(rootView, id);
      if (crossSimplifiedNavRow == null) {
        break missingId;
      }

      id = R.id.cross_zoom_card;
      CardView crossZoomCard = ViewBindings.findChildViewById(rootView, id);
      if (crossZoomCard == null) {
        break missingId;
      }

      id = R.id.crossroads_container;
      LinearLayout crossroadsContainer = ViewBindings.findChildViewById(rootView, id);
      if (crossroadsContainer == null) {
        break missingId;
      }

      id = R.id.drag_handle_bar;
      View dragHandleBar = ViewBindings.findChildViewById(rootView, id);
      if (dragHandleBar == null) {
        break missingId;
      }

      id = R.id.gps_view;
      ImageView gpsView = ViewBindings.findChildViewById(rootView, id);
      if (gpsView == null) {
        break missingId;
      }

      id = R.id.ic_call_police;
      Button icCallPolice = ViewBindings.findChildViewById(rootView, id);
      if (icCallPolice == null) {
        break missingId;
      }

      id = R.id.ic_order_info;
      Button icOrderInfo = ViewBindings.findChildViewById(rootView, id);
      if (icOrderInfo == null) {
        break missingId;
      }

      id = R.id.icon_close;
      ImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.info_card_container;
      ConstraintLayout infoCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoCardContainer == null) {
        break missingId;
      }

      id = R.id.iv_tip_icon;
      ImageView ivTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTipIcon == null) {
        break missingId;
      }

      id = R.id.iv_tip_text;
      TextView ivTipText = ViewBindings.findChildViewById(rootView, id);
      if (ivTipText == null) {
        break missingId;
      }

      id = R.id.iv_traffic_light;
      ImageView ivTrafficLight = ViewBindings.findChildViewById(rootView, id);
      if (ivTrafficLight == null) {
        break missingId;
      }

      id = R.id.left_info_group;
      LinearLayout leftInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (leftInfoGroup == null) {
        break missingId;
      }

      id = R.id.my_drive_way_view;
      DriveWayView myDriveWayView = ViewBindings.findChildViewById(rootView, id);
      if (myDriveWayView == null) {
        break missingId;
      }

      id = R.id.my_zoom_intersection_view;
      ZoomInIntersectionView myZoomIntersectionView = ViewBindings.findChildViewById(rootView, id);
      if (myZoomIntersectionView == null) {
        break missingId;
      }

      id = R.id.nav_info_container;
      ConstraintLayout navInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (navInfoContainer == null) {
        break missingId;
      }

      id = R.id.nav_speed_text_view;
      TextView navSpeedTextView = ViewBindings.findChildViewById(rootView, id);
      if (navSpeedTextView == null) {
        break missingId;
      }

      id = R.id.nav_speed_view;
      LinearLayout navSpeedView = ViewBindings.findChildViewById(rootView, id);
      if (navSpeedView == null) {
        break missingId;
      }

      id = R.id.navi_loading_overlay;
      FrameLayout naviLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (naviLoadingOverlay == null) {
        break missingId;
      }

      id = R.id.overview_button_view;
      OverviewButtonView overviewButtonView = ViewBindings.findChildViewById(rootView, id);
      if (overviewButtonView == null) {
        break missingId;
      }

      id = R.id.pause_btn_arrive_container;
      ConstraintLayout pauseBtnArriveContainer = ViewBindings.findChildViewById(rootView, id);
      if (pauseBtnArriveContainer == null) {
        break missingId;
      }

      id = R.id.pause_btn_location;
      Button pauseBtnLocation = ViewBindings.findChildViewById(rootView, id);
      if (pauseBtnLocation == null) {
        break missingId;
      }

      id = R.id.pause_divider;
      View pauseDivider = ViewBindings.findChildViewById(rootView, id);
      if (pauseDivider == null) {
        break missingId;
      }

      id = R.id.pause_iv_nav_arrow;
      ImageView pauseIvNavArrow = ViewBindings.findChildViewById(rootView, id);
      if (pauseIvNavArrow == null) {
        break missingId;
      }

      id = R.id.pause_loading_layout;
      // The included loading layout is first found as a plain View under its include id, and
      // wrapped just below.
      View pauseLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (pauseLoadingLayout == null) {
        break missingId;
      }
      // The wrapping happens in the middle of the chain. If LayoutCustomLoadingBinding.bind throws
      // for its own children, that exception leaves this method directly, not as the missing-id
      // NullPointerException built after the block.
      LayoutCustomLoadingBinding binding_pauseLoadingLayout = LayoutCustomLoadingBinding.bind(pauseLoadingLayout);

      id = R.id.pause_middle_tip;
      RelativeLayout pauseMiddleTip = ViewBindings.findChildViewById(rootView, id);
      if (pauseMiddleTip == null) {
        break missingId;
      }

      id = R.id.pause_nav_area;
      ConstraintLayout pauseNavArea = ViewBindings.findChildViewById(rootView, id);
      if (pauseNavArea == null) {
        break missingId;
      }

      id = R.id.pause_passenger_container;
      ConstraintLayout pausePassengerContainer = ViewBindings.findChildViewById(rootView, id);
      if (pausePassengerContainer == null) {
        break missingId;
      }

      id = R.id.pause_right_controls;
      ConstraintLayout pauseRightControls = ViewBindings.findChildViewById(rootView, id);
      if (pauseRightControls == null) {
        break missingId;
      }

      id = R.id.pause_top_bar;
      ConstraintLayout pauseTopBar = ViewBindings.findChildViewById(rootView, id);
      if (pauseTopBar == null) {
        break missingId;
      }

      id = R.id.pause_tv_destination_top;
      TextView pauseTvDestinationTop = ViewBindings.findChildViewById(rootView, id);
      if (pauseTvDestinationTop == null) {
        break missingId;
      }

      id = R.id.pause_tv_nav_text;
      TextView pauseTvNavText = ViewBindings.findChildViewById(rootView, id);
      if (pauseTvNavText == null) {
        break missingId;
      }

      id = R.id.pause_tv_next_road_name;
      TextView pauseTvNextRoadName = ViewBindings.findChildViewById(rootView, id);
      if (pauseTvNextRoadName == null) {
        break missingId;
      }

      id = R.id.pause_tv_remaining;
      TextView pauseTvRemaining = ViewBindings.findChildViewById(rootView, id);
      if (pauseTvRemaining == null) {
        break missingId;
      }

      id = R.id.real_nav_root;
      ConstraintLayout realNavRoot = ViewBindings.findChildViewById(rootView, id);
      if (realNavRoot == null) {
        break missingId;
      }

      // The map view is looked up like any other child; this method neither creates nor configures
      // it.
      id = R.id.real_navi_map;
      AMapNaviView realNaviMap = ViewBindings.findChildViewById(rootView, id);
      if (realNaviMap == null) {
        break missingId;
      }

      id = R.id.real_next_turn_tip;
      NextTurnTipView realNextTurnTip = ViewBindings.findChildViewById(rootView, id);
      if (realNextTurnTip == null) {
        break missingId;
      }

      // The root is cast, not searched for. A root that is not a ConstraintLayout raises
      // ClassCastException here, after all the earlier lookups have already run.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Lookups resume after the cast. No lookup depends on another, so reordering them only
      // changes which id is reported when several are missing, and when the nested bind above
      // runs.
      id = R.id.rv_passengers;
      RecyclerView rvPassengers = ViewBindings.findChildViewById(rootView, id);
      if (rvPassengers == null) {
        break missingId;
      }

      id = R.id.simplified_drive_way_card;
      CardView simplifiedDriveWayCard = ViewBindings.findChildViewById(rootView, id);
      if (simplifiedDriveWayCard == null) {
        break missingId;
      }

      id = R.id.simplified_drive_way_view;
      DriveWayView simplifiedDriveWayView = ViewBindings.findChildViewById(rootView, id);
      if (simplifiedDriveWayView == null) {
        break missingId;
      }

      id = R.id.simplified_nav_info_container;
      ConstraintLayout simplifiedNavInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (simplifiedNavInfoContainer == null) {
        break missingId;
      }

      id = R.id.simplified_next_turn_tip;
      NextTurnTipView simplifiedNextTurnTip = ViewBindings.findChildViewById(rootView, id);
      if (simplifiedNextTurnTip == null) {
        break missingId;
      }

      id = R.id.simplified_tv_distance_unit;
      TextView simplifiedTvDistanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (simplifiedTvDistanceUnit == null) {
        break missingId;
      }

      id = R.id.simplified_tv_distance_value;
      TextView simplifiedTvDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (simplifiedTvDistanceValue == null) {
        break missingId;
      }

      id = R.id.simplified_tv_road_name;
      TextView simplifiedTvRoadName = ViewBindings.findChildViewById(rootView, id);
      if (simplifiedTvRoadName == null) {
        break missingId;
      }

      id = R.id.speed_and_lane_container;
      ConstraintLayout speedAndLaneContainer = ViewBindings.findChildViewById(rootView, id);
      if (speedAndLaneContainer == null) {
        break missingId;
      }

      id = R.id.tv_arrival_time;
      TextView tvArrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvArrivalTime == null) {
        break missingId;
      }

      id = R.id.tv_crossroads_count;
      TextView tvCrossroadsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCrossroadsCount == null) {
        break missingId;
      }

      id = R.id.tv_distance_unit;
      TextView tvDistanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceUnit == null) {
        break missingId;
      }

      id = R.id.tv_distance_value;
      TextView tvDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceValue == null) {
        break missingId;
      }

      id = R.id.tv_real_time_amount;
      TextView tvRealTimeAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvRealTimeAmount == null) {
        break missingId;
      }

      id = R.id.tv_remaining_time;
      TextView tvRemainingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingTime == null) {
        break missingId;
      }

      id = R.id.tv_road_name;
      TextView tvRoadName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoadName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_toggle_passenger;
      TextView tvTogglePassenger = ViewBindings.findChildViewById(rootView, id);
      if (tvTogglePassenger == null) {
        break missingId;
      }

      // This is the last check; passing it is the only way to reach the constructor call.
      id = R.id.tv_total_distance;
      TextView tvTotalDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDistance == null) {
        break missingId;
      }

      // The constructor gets rootView cast again and rootLayout as separate arguments, so both
      // fields end up on the same object. The included layout is passed as its wrapper binding,
      // not as the View found for it.
      return new ActivityCustomNaviBinding((ConstraintLayout) rootView, backgroundView, btnArrow,
          btnNaviRouteSettings, btnText, contentContainer, crossJunctionHost,
          crossSimplifiedNavRow, crossZoomCard, crossroadsContainer, dragHandleBar, gpsView,
          icCallPolice, icOrderInfo, iconClose, infoCardContainer, ivTipIcon, ivTipText,
          ivTrafficLight, leftInfoGroup, myDriveWayView, myZoomIntersectionView, navInfoContainer,
          navSpeedTextView, navSpeedView, naviLoadingOverlay, overviewButtonView,
          pauseBtnArriveContainer, pauseBtnLocation, pauseDivider, pauseIvNavArrow,
          binding_pauseLoadingLayout, pauseMiddleTip, pauseNavArea, pausePassengerContainer,
          pauseRightControls, pauseTopBar, pauseTvDestinationTop, pauseTvNavText,
          pauseTvNextRoadName, pauseTvRemaining, realNavRoot, realNaviMap, realNextTurnTip,
          rootLayout, rvPassengers, simplifiedDriveWayCard, simplifiedDriveWayView,
          simplifiedNavInfoContainer, simplifiedNextTurnTip, simplifiedTvDistanceUnit,
          simplifiedTvDistanceValue, simplifiedTvRoadName, speedAndLaneContainer, tvArrivalTime,
          tvCrossroadsCount, tvDistanceUnit, tvDistanceValue, tvRealTimeAmount, tvRemainingTime,
          tvRoadName, tvStatus, tvTogglePassenger, tvTotalDistance);
    }
    // Reached only through a break. getResources().getResourceName turns the numeric id back into
    // its full package:type/entry name, so the message is readable. getResourceName itself throws
    // Resources.NotFoundException if rootView's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException surfaces a broken layout at bind time instead of leaving a null
    // field to fail later. No binding object exists on this path, because the constructor was
    // never reached.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
