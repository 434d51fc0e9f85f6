/*
 * The navigation screen. It reads the trip from the Intent that XbrAMapNaviPlugin.startNavi puts
 * together, loads the driver order and its passenger orders through PassengerManager on a worker
 * thread, shows the passengers, and plans the drive route through the start, each passenger's
 * pickup or drop-off point and the end. The slide button confirms the current order's next step;
 * each step updates the server and sends the matching event to Flutter. Only one screen runs at a
 * time: getInstance returns it while it is alive.
 */
package com.ixrovio.amap.nav.navi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviPoi;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixrovio.amap.nav.R;
import com.ixrovio.amap.nav.adapter.PassengerAdapter;
import com.ixrovio.amap.nav.databinding.ActivityCustomNaviBinding;
import com.ixrovio.amap.nav.databinding.DialogNaviRouteSettingsBinding;
import com.ixrovio.amap.nav.databinding.MarkerWaypointBinding;
import com.ixrovio.amap.nav.enums.ApiUrlEnum;
import com.ixrovio.amap.nav.enums.OrderStatusEnum;
import com.ixrovio.amap.nav.http.HttpService;
import com.ixrovio.amap.nav.http.SimpleHttpCallback;
import com.ixrovio.amap.nav.model.OrderPriceDetails;
import com.ixrovio.amap.nav.model.PassengerOrder;
import com.ixrovio.amap.nav.navi.animation.PassengerListAnimator;
import com.ixrovio.amap.nav.navi.event.EventSender;
import com.ixrovio.amap.nav.navi.event.EventTypeEnum;
import com.ixrovio.amap.nav.navi.keyword.ConfirmFeeActivity;
import com.ixrovio.amap.nav.navi.keyword.VerificationActivity;
import com.ixrovio.amap.nav.navi.manager.PassengerManager;
import com.ixrovio.amap.nav.navi.route.RouteCacheManager;
import com.ixrovio.amap.nav.navi.ui.SlideButtonController;
import com.ixrovio.amap.nav.navi.utils.AudioMergeUtil;
import com.ixrovio.amap.nav.navi.utils.PerformanceOptimizer;
import com.ixrovio.amap.nav.navi.utils.SystemTTS;
import com.ixrovio.amap.nav.navi.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements AMapNaviListener so route calculation results come back to onCalculateRouteSuccess
 * and onCalculateRouteFailure.
 */
public class CustomNaviActivity extends AppCompatActivity implements AMapNaviListener {

    /**
     * The three request codes tell onActivityResult which screen returned: verification, fee
     * confirmation or order details.
     */
    private static final int REQUEST_VERIFICATION = 1001;
    private static final int REQUEST_CONFIRM_FEE = 1002;
    private static final int REQUEST_ORDER_DETAILS = 1003;

    /**
     * Written on the UI thread in onCreate and onDestroy but read from other classes, such as
     * ChatServerApi.headers and the plug-in's text calls; volatile makes the latest write visible
     * to them.
     */
    private static volatile CustomNaviActivity instance;

    /** 订单列表重新加载的结果 */
    public interface ReloadCallback {
        void onResult(boolean success);
    }

    /** 费用确认页提交结果 */
    public interface ConfirmFeeSubmitCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * One worker thread, so order reloads and recording uploads run one at a time in the order
     * they were submitted.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final PassengerManager passengerManager = new PassengerManager();
    private final RouteCacheManager routeCacheManager = new RouteCacheManager();
    private ActivityCustomNaviBinding binding;
    private PassengerAdapter passengerAdapter;
    private PassengerListAnimator passengerListAnimator;
    private SlideButtonController slideButtonController;
    private HttpService httpService;
    private AMapNavi aMapNavi;
    private final List<Marker> waypointMarkers = new ArrayList<>();
    /**
     * A bit mask read from the Intent, 0 when absent; bit i is chip i of the route settings
     * dialog, and the value is passed to calculateDriveRoute.
     */
    private int strategy;
    /** 列表刷新防抖：短时间内多次重新加载只刷新一次。 */
    private final PerformanceOptimizer.Debouncer passengerListDebouncer = new PerformanceOptimizer.Debouncer(150);

    /**
     * Returns null before the first onCreate and after this screen's onDestroy, so every caller
     * must check for null.
     */
    public static CustomNaviActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so calls arriving while the screen is still being built already find it.
        instance = this;
        binding = ActivityCustomNaviBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        httpService = new HttpService(this);
        strategy = getIntent().getIntExtra("strategy", 0);
        aMapNavi = AMapNavi.getInstance(this);
        // Registered so route results reach this screen; onDestroy removes it from the shared
        // AMapNavi instance.
        aMapNavi.addAMapNaviListener(this);
        SystemTTS.getInstance(this).init();

        passengerAdapter = new PassengerAdapter();
        passengerAdapter.setOnItemClickListener(new PassengerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PassengerOrder passenger, int position) {
            }

            @Override
            public void onChatClick(PassengerOrder order, int position) {
                // The chat screen gets the driver, passenger and order ids from the tapped order
                // but the trip id from this screen's own Intent.
                Intent chat = new Intent(CustomNaviActivity.this, ChatActivity.class);
                chat.putExtra(ChatActivity.EXTRA_PASSENGER_ORDER, order);
                chat.putExtra(ChatActivity.EXTRA_DRIVER_ID, order.getDriverId());
                chat.putExtra(ChatActivity.EXTRA_USER_ID, order.getUserId());
                chat.putExtra(ChatActivity.EXTRA_ORDER_ID, order.getId());
                chat.putExtra(ChatActivity.EXTRA_TRIP_ID, getIntent().getStringExtra("tripId"));
                startActivity(chat);
            }

            @Override
            public void onCallClick(PassengerOrder order, int position) {
                // ACTION_DIAL opens the dialer with the passenger's number filled in; the user
                // still places the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order.getPassengerMobile())));
            }

            @Override
            public void onCloseClick(PassengerOrder order, int position) {
                confirmCloseOrder(order);
            }

            @Override
            public void onPriorityClick(PassengerOrder order, int position) {
                // Posting the order id makes it the current order on the server; on success
                // ORDER_STATUS_CHANGED goes to Flutter and the list reloads.
                Map<String, Object> form = new HashMap<>();
                form.put("orderId", order.getId());
                postAndReload(ApiUrlEnum.UPDATE_ORDER_CURRENT_HANDLER_URL, form, order, EventTypeEnum.ORDER_STATUS_CHANGED, null);
            }
        });
        binding.rvPassengers.setLayoutManager(new LinearLayoutManager(this));
        binding.rvPassengers.setAdapter(passengerAdapter);
        // The animator is handed the manager's own list object, and showPassengers hands it the
        // list again after each reload.
        passengerListAnimator = new PassengerListAnimator(binding.rvPassengers, binding.tvTogglePassenger,
                passengerAdapter, passengerManager.getFullPassengerList());
        binding.tvTogglePassenger.setOnClickListener(v ->
                passengerListAnimator.animatePassengerList(!passengerListAnimator.isExpanded()));

        slideButtonController = new SlideButtonController(binding.pauseBtnArriveContainer, binding.btnArrow, binding.btnText);
        // A completed slide calls confirmCurrentStep; the container's touch events drive the slide
        // itself.
        slideButtonController.setOnSlideCompleteListener(this::confirmCurrentStep);
        binding.pauseBtnArriveContainer.setOnTouchListener(slideButtonController::handleSlideTouchEvent);
        // Order details receives a copy of all of this screen's extras; if it returns an order,
        // the close dialog follows in onActivityResult.
        binding.icOrderInfo.setOnClickListener(v -> startActivityForResult(
                new Intent(this, OrderDetailsActivity.class).putExtras(getIntent()), REQUEST_ORDER_DETAILS));
        binding.btnNaviRouteSettings.setOnClickListener(v -> showRouteSettingsDialog());
        binding.icCallPolice.setOnClickListener(v -> UIUtils.showPoliceConfirmDialog(this, new UIUtils.ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:110")));
            }

            @Override
            public void onCancel() {
            }
        }));

        // The first load; the recording service starts only after it succeeds, because it needs
        // the current order id that the load provides.
        reloadPassengerOrderListWithCallback(success -> {
            if (success) {
                RecordingForegroundService.startOrUpdate(this, getIntent().getStringExtra("tripId"), currentOrderId());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A newer screen may already have replaced instance, so it is cleared only when it still
        // points here.
        if (instance == this) {
            instance = null;
        }
        aMapNavi.removeAMapNaviListener(this);
        passengerListDebouncer.cancel();
        if (slideButtonController != null) {
            slideButtonController.release();
        }
        // Tasks already queued still run, but the worker takes no new ones after this.
        worker.shutdown();
        SystemTTS.getInstance(this).destroy();
        super.onDestroy();
    }

    /**
     * 重新加载订单列表，完成后在主线程回调结果，并刷新乘客列表与路线。
     */
    public void reloadPassengerOrderListWithCallback(ReloadCallback callback) {
        // Touches a view, so this must be called on the UI thread; the overlay hides again on the
        // UI thread once loading ends, whether it succeeded or failed.
        binding.naviLoadingOverlay.setVisibility(View.VISIBLE);
        worker.execute(() -> {
            // A blocking load, so it runs on the worker and never on the UI thread.
            boolean success = passengerManager.initPassengerDataSync(getIntent(), this);
            // The next reload waits until this one's list has been used on the UI thread.
            CountDownLatch used = new CountDownLatch(1);
            runOnUiThread(() -> {
                binding.naviLoadingOverlay.setVisibility(View.GONE);
                if (success) {
                    passengerListDebouncer.execute(this::showPassengers);
                    planRoute();
                    uploadCurrentLocation();
                    // Flutter hears ORDER_LIST_RELOAD only after a successful load, with the trip
                    // id from the Intent.
                    EventSender.sendEventToFlutter(EventTypeEnum.ORDER_LIST_RELOAD, getIntent().getStringExtra("tripId"));
                }
                if (callback != null) {
                    callback.onResult(success);
                }
                // Counted down after the callback, so the worker stays held until the UI thread
                // has handled this load.
                used.countDown();
            });
            try {
                // Blocks the worker, so a reload or recording upload queued behind this one waits
                // until the UI step has run.
                used.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the catch cleared, so the executor can still
                // see it.
                Thread.currentThread().interrupt();
            }
        });
    }

    /**
     * 重新加载订单列表（订单取消或完成后）。
     */
    public void reloadPassengerOrderList(String orderId) {
        reloadPassengerOrderListWithCallback(null);
    }

    public void speakAnnouncement(String text) {
        SystemTTS.getInstance(this).playText(text);
    }

    public void showDestinationUpdateToastForOrder(String orderId) {
        // The phone suffix comes from the loaded list; an order not found there gives an empty
        // suffix.
        UIUtils.showToast(this, "尾号" + phoneSuffix(orderId) + "的乘客已修改目的地", true, false);
    }

    public void showWaypointUpdateToastForOrder(String orderId) {
        UIUtils.showToast(this, "尾号" + phoneSuffix(orderId) + "的乘客已修改途径点", true, false);
    }

    /**
     * 订单变更后重新规划路线。
     *
     * @return 是否发起了规划
     */
    public boolean recalculateRouteForOrder(String orderId) {
        // Clearing the cache makes planRoute skip its cache check, so the route is recalculated
        // even when start, end and waypoints are unchanged.
        routeCacheManager.clearRouteCache();
        return planRoute();
    }

    public void submitConfirmFeeFromPage(PassengerOrder order, String total, String tripFee, String highwayFee,
                                         String parkingFee, String bridgeFee, String otherFee,
                                         String overMileageFee, String overTimeFee,
                                         ConfirmFeeSubmitCallback callback) {
        // Every fee is sent as the string the fee page passed in, without parsing.
        Map<String, Object> form = new HashMap<>();
        form.put("orderId", order.getId());
        form.put("totalFee", total);
        form.put("tripFee", tripFee);
        form.put("highwayFee", highwayFee);
        form.put("parkingFee", parkingFee);
        form.put("bridgeFee", bridgeFee);
        form.put("otherFee", otherFee);
        form.put("overMileageFee", overMileageFee);
        form.put("overTimeFee", overTimeFee);
        httpService.post(ApiUrlEnum.UPDATE_CONFIRM_FEE_URL.getUrl(), form, headers(), new TypeToken<Object>() {},
                new SimpleHttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // Flutter learns of the fee only after the server accepts it; a failure
                        // reaches only the page's callback.
                        EventSender.sendEventToFlutter(EventTypeEnum.CONFIRM_FEE_SUCCESS, order.getId());
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        callback.onFailure();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or one that returned no Intent ends here without any change.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // All three result screens return the order under the same passengerOrder key.
        PassengerOrder order = data.getParcelableExtra("passengerOrder");
        if (requestCode == REQUEST_VERIFICATION && order != null) {
            // A successful verification means the passenger has boarded, so the order moves to
            // PASSENGER_STROKING with its announcement.
            updateOrderStatus(order, OrderStatusEnum.PASSENGER_STROKING, EventTypeEnum.PASSENGER_ONBOARD, "乘客已上车");
        } else if (requestCode == REQUEST_ORDER_DETAILS && order != null) {
            confirmCloseOrder(order);
        } else if (requestCode == REQUEST_CONFIRM_FEE && order != null) {
            // The passenger's recording is uploaded on the worker, queued before the reload that
            // follows.
            uploadRecording(order.getId(), false);
            reloadPassengerOrderListWithCallback(success -> {
                // An empty list after a successful reload means the trip has no orders left, so
                // the trip is reported complete and the whole trip's recording is uploaded under
                // the trip id.
                if (success && passengerManager.getFullPassengerList().isEmpty()) {
                    EventSender.sendEventToFlutter(EventTypeEnum.COMPLETE_EVENT, getIntent().getStringExtra("tripId"));
                    uploadRecording(getIntent().getStringExtra("tripId"), true);
                }
            });
        }
    }

    @Override
    public void onCalculateRouteSuccess(AMapNaviPath path) {
        // Keeps the path so the route cache can be reused by later planning.
        routeCacheManager.setCachedNaviPath(path);
        // Shows getAllLength's number as it comes, with no unit conversion.
        binding.tvTotalDistance.setText(String.valueOf(path.getAllLength()));
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        speakAnnouncement("路线规划失败");
    }

    /** 滑动按钮：确认当前订单的下一步。 */
    private void confirmCurrentStep() {
        PassengerOrder order = passengerManager.getCurrentOrder();
        // Without a current order or its status there is no next step, so the slider just springs
        // back.
        if (order == null || order.getStatus() == null) {
            slideButtonController.resetSlideView(true);
            return;
        }
        OrderStatusEnum status = OrderStatusEnum.fromValue(order.getStatus());
        // PACK_UP_PASSENGER moves to ARRIVE_PASSENGER_USE_CAR and PASSENGER_STROKING to
        // ARRIVE_DESTINATION directly; the two other states open a screen, and the status change
        // follows in onActivityResult.
        if (status == OrderStatusEnum.PACK_UP_PASSENGER) {
            updateOrderStatus(order, OrderStatusEnum.ARRIVE_PASSENGER_USE_CAR, EventTypeEnum.ARRIVE_PICKUP_POINT, "已到达上车点");
        } else if (status == OrderStatusEnum.ARRIVE_PASSENGER_USE_CAR) {
            startActivityForResult(new Intent(this, VerificationActivity.class).putExtra("passengerOrder", order), REQUEST_VERIFICATION);
        } else if (status == OrderStatusEnum.PASSENGER_STROKING) {
            updateOrderStatus(order, OrderStatusEnum.ARRIVE_DESTINATION, EventTypeEnum.ARRIVE_DESTINATION, "已到达目的地");
        } else if (status == OrderStatusEnum.ARRIVE_DESTINATION) {
            startActivityForResult(new Intent(this, ConfirmFeeActivity.class).putExtra("passengerOrder", order), REQUEST_CONFIRM_FEE);
        }
        // Reset on every path, including a status that matches none of the branches.
        slideButtonController.resetSlideView(true);
    }

    private void updateOrderStatus(PassengerOrder order, OrderStatusEnum next, EventTypeEnum event, String announcement) {
        Map<String, Object> form = new HashMap<>();
        form.put("orderId", order.getId());
        // The server receives the enum's value, not its name.
        form.put("status", next.getValue());
        postAndReload(ApiUrlEnum.UPDATE_ORDER_STATUS_URL, form, order, event, announcement);
    }

    private void confirmCloseOrder(PassengerOrder order) {
        UIUtils.showConfirmDialog(this, "确定要关闭该订单吗？", new UIUtils.ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                cancelOrder(order);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void cancelOrder(PassengerOrder order) {
        Map<String, Object> form = new HashMap<>();
        form.put("orderId", order.getId());
        // Cancelling carries no announcement, so only the Flutter event and the reload follow
        // success.
        postAndReload(ApiUrlEnum.CANCEL_ORDER_URL, form, order, EventTypeEnum.CANCEL_ORDER_EVENT, null);
    }

    /** 提交订单变更，成功后通知 Flutter、播报并重新加载列表；失败时提示服务端信息。 */
    private void postAndReload(ApiUrlEnum api, Map<String, Object> form, PassengerOrder order,
                               EventTypeEnum event, String announcement) {
        httpService.post(api.getUrl(), form, headers(), new TypeToken<Object>() {},
                new SimpleHttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // On success the event goes first, then the optional announcement, then
                        // the reload.
                        EventSender.sendEventToFlutter(event, order.getId());
                        if (announcement != null) {
                            speakAnnouncement(announcement);
                        }
                        reloadPassengerOrderList(order.getId());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // A failure shows the server's message and leaves the list unreloaded.
                        UIUtils.showToast(CustomNaviActivity.this, message, false, false);
                    }
                });
    }

    /** 上报司机当前位置（"经度,纬度"）。 */
    private void uploadCurrentLocation() {
        JsonObject body = new JsonObject();
        body.addProperty("tripId", getIntent().getStringExtra("tripId"));
        // The location string is sent exactly as it came in the Intent, and no callback is given,
        // so the result is not handled.
        body.addProperty("location", getIntent().getStringExtra("currentLocation"));
        body.addProperty("plateNum", getIntent().getStringExtra("plateNum"));
        httpService.postJson(ApiUrlEnum.UPLOAD_CURRENT_LOCATION.getUrl(), body.toString(), headers(),
                new TypeToken<Object>() {}, null);
    }

    /** 当前订单的实时计价。 */
    private void queryOrderPrice(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        httpService.get(ApiUrlEnum.QUERY_ORDER_PRICE.getUrl(), params, headers(), new TypeToken<OrderPriceDetails>() {},
                new SimpleHttpCallback<OrderPriceDetails>() {
                    @Override
                    public void onSuccess(OrderPriceDetails price) {
                        // A missing price or amount leaves the previous amount on screen, as does
                        // a failure.
                        if (price != null && price.getAmount() != null) {
                            binding.tvRealTimeAmount.setText(price.getAmount().toPlainString());
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
    }

    /** 停止该乘客的录音（行程结束时停止全部录音），合并分段并上传。 */
    private void uploadRecording(String orderId, boolean wholeTrip) {
        // Runs on the worker, so it waits behind any reload already queued.
        worker.execute(() -> {
            try {
                File merged;
                if (wholeTrip) {
                    // The whole trip's recording is stopped and merged for a completed trip;
                    // otherwise only the passenger's.
                    RecordingForegroundService.stopAllAndWait(this, "trip_complete", 5000);
                    merged = AudioMergeUtil.mergeDriverRecordings(this, orderId);
                } else {
                    RecordingForegroundService.stopPassengerAndWait(this, "order_complete", 5000);
                    merged = AudioMergeUtil.mergePassengerRecordings(this, orderId);
                }
                httpService.uploadFile(ApiUrlEnum.UPLOAD_RECORD_FILE_URL.getUrl(), merged, headers(),
                        new TypeToken<Object>() {}, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void showPassengers() {
        List<PassengerOrder> list = passengerManager.getFullPassengerList();
        String currentOrderId = currentOrderId();
        // The adapter learns the current order before it receives the new data.
        passengerAdapter.setCurrentOrderId(currentOrderId);
        if (currentOrderId != null) {
            // The live price is fetched only when there is a current order.
            queryOrderPrice(currentOrderId);
        }
        // The adapter gets a copy, so later changes to the manager's list do not reach it until
        // the next showPassengers.
        passengerAdapter.updateData(new ArrayList<>(list));
        passengerListAnimator.updateFullPassengerList(list);
    }

    /** 起点为当前位置（"lng,lat"），途经各乘客上车点，终点为最后一位乘客的目的地。 */
    private boolean planRoute() {
        List<PassengerOrder> list = passengerManager.getFullPassengerList();
        NaviPoi start = poi("起点", getIntent().getStringExtra("currentLocation"));
        // Returns false with nothing planned when the list is empty or the current location is
        // missing or has no comma.
        if (list.isEmpty() || start == null) {
            return false;
        }
        List<NaviPoi> ways = new ArrayList<>();
        for (PassengerOrder o : list) {
            // Only orders still waiting for pickup with both start coordinates become waypoints,
            // in list order.
            if (o.getStatus() != null && o.getStatus() == OrderStatusEnum.PACK_UP_PASSENGER.getValue()
                    && o.getStartLatitude() != null && o.getStartLongitude() != null) {
                ways.add(new NaviPoi(o.getStartAddress(), new LatLng(o.getStartLatitude().doubleValue(),
                        o.getStartLongitude().doubleValue()), o.getId()));
            }
        }
        // The end point is always the last order's destination, whatever its status.
        PassengerOrder last = list.get(list.size() - 1);
        if (last.getEndLatitude() == null || last.getEndLongitude() == null) {
            return false;
        }
        NaviPoi end = new NaviPoi(last.getEndAddress(), new LatLng(last.getEndLatitude().doubleValue(),
                last.getEndLongitude().doubleValue()), last.getId());
        // Unchanged start, end and waypoints keep the current route and markers and still count as
        // planned.
        if (routeCacheManager.isRouteCacheValid(start, end, ways)) {
            return true;
        }
        routeCacheManager.updateCachedRouteParams(start, end, ways);
        for (Marker marker : waypointMarkers) {
            marker.remove();
        }
        waypointMarkers.clear();
        // Example: three orders, two still waiting for pickup, give markers labelled 途经点1 and 途经点2
        // plus 终点 at the last order's destination.
        for (int i = 0; i < ways.size(); i++) {
            addWaypointMarker(ways.get(i).getCoordinate(), "途经点" + (i + 1));
        }
        addWaypointMarker(end.getCoordinate(), "终点");
        // The result is calculateDriveRoute's return value; the route itself arrives later in
        // onCalculateRouteSuccess or onCalculateRouteFailure.
        return aMapNavi.calculateDriveRoute(start, end, ways, strategy);
    }

    /** 路线偏好：每个选项一位，推荐为 0；确认后按新策略重新规划。 */
    private void showRouteSettingsDialog() {
        Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
        DialogNaviRouteSettingsBinding settings = DialogNaviRouteSettingsBinding.inflate(getLayoutInflater());
        dialog.setContentView(settings.getRoot());
        TextView[] chips = {settings.chipAvoidCongestion, settings.chipAvoidCost, settings.chipAvoidHighway,
                settings.chipPrioritiseHighway, settings.chipRoadPriority, settings.chipSpeedFirst};
        for (int i = 0; i < chips.length; i++) {
            // Chip i starts selected when bit i of strategy is set; for example, strategy 5
            // selects chips 0 and 2.
            chips[i].setSelected((strategy & (1 << i)) != 0);
            chips[i].setOnClickListener(v -> v.setSelected(!v.isSelected()));
        }
        // Recommend only clears the chips; strategy changes only on confirm, where no selection
        // gives 0.
        settings.btnNaviRouteRecommend.setOnClickListener(v -> {
            for (TextView chip : chips) {
                chip.setSelected(false);
            }
        });
        settings.btnNaviRouteCancel.setOnClickListener(v -> dialog.dismiss());
        settings.btnNaviRouteConfirm.setOnClickListener(v -> {
            // Rebuilt from scratch; for example, chips 1 and 3 selected give 2 | 8 = 10.
            strategy = 0;
            for (int i = 0; i < chips.length; i++) {
                if (chips[i].isSelected()) {
                    strategy |= 1 << i;
                }
            }
            dialog.dismiss();
            // The route is recalculated with the cache cleared, so the new strategy applies even
            // with the same points.
            recalculateRouteForOrder(currentOrderId());
        });
        dialog.show();
    }

    /** 途经点标记：MarkerWaypointBinding 绘制成图标后放到地图上。 */
    private void addWaypointMarker(LatLng position, String label) {
        MarkerWaypointBinding marker = MarkerWaypointBinding.inflate(getLayoutInflater());
        marker.tvWaypointLabel.setText(label);
        View view = marker.getRoot();
        // The view is never attached to a window, so it is measured and laid out by hand to have a
        // size before it is drawn.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Both sides are at least 1 because Bitmap.createBitmap rejects a zero width or height.
        view.layout(0, 0, Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()));
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The anchor puts the icon's bottom centre on the position; the marker is kept so the next
        // planning can remove it.
        waypointMarkers.add(binding.realNaviMap.getMap().addMarker(new MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(0.5f, 1f)));
    }

    private static NaviPoi poi(String name, String lngLat) {
        // Input is "longitude,latitude", e.g. "116.40,39.90" becomes LatLng(39.90, 116.40);
        // anything without a comma gives null.
        if (lngLat == null || !lngLat.contains(",")) {
            return null;
        }
        String[] parts = lngLat.split(",");
        // Extra parts after the second are ignored, and a part that is not a number throws
        // NumberFormatException.
        return new NaviPoi(name, new LatLng(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim())), null);
    }

    private String currentOrderId() {
        PassengerOrder current = passengerManager.getCurrentOrder();
        return current != null ? current.getId() : null;
    }

    private String phoneSuffix(String orderId) {
        PassengerOrder order = passengerManager.findOrderById(orderId);
        return order != null ? order.getPassengerPhoneSuffix() : "";
    }

    /**
     * Package-private so ChatServerApi can reuse it; a missing Intent extra is put into the map as
     * null.
     */
    Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", getIntent().getStringExtra("accessToken"));
        headers.put("tenantId", getIntent().getStringExtra("tenantId"));
        return headers;
    }
}
