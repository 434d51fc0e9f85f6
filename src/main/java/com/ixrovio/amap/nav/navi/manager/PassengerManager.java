/*
 * Loads one trip's driver order synchronously over HTTP, using values taken from the launching
 * Intent, and keeps the passenger orders it holds in one shared list that every getter and lookup
 * here reads. initPassengerDataSync replaces driverOrder, refills fullPassengerList in place and
 * then reorders it so orders whose currentHandler is 2 come first, with duplicate IDs collapsed.
 * The current passenger, the folded one-item view and ID lookups are all derived from that list on
 * each call. The list is mutated in place without synchronization, so a reload changes what
 * earlier readers of the returned list see.
 */
package com.ixrovio.amap.nav.navi.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrovio.amap.nav.enums.ApiUrlEnum;
import com.ixrovio.amap.nav.enums.OrderStatusEnum;
import com.ixrovio.amap.nav.http.HttpService;
import com.ixrovio.amap.nav.model.DriverOrder;
import com.ixrovio.amap.nav.model.PassengerOrder;
import com.ixrovio.amap.nav.navi.event.EventSender;
import com.ixrovio.amap.nav.navi.event.EventTypeEnum;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 乘客数据管理类
 * 负责乘客信息的初始化和管理
 */
public class PassengerManager {
    
    /**
     * Never reassigned, only cleared and refilled, so the reference handed out by
     * getFullPassengerList stays live across reloads; after a successful load, orders with
     * currentHandler 2 come first.
     */
    private List<PassengerOrder> fullPassengerList = new ArrayList<>();
    private  String currentOrderId;
    private boolean isPassengerExpanded = true; // 控制乘客列表展开/折叠状态，默认展开
    /**
     * Starts as an empty DriverOrder, so getDriverStatus can read a status before any load; after
     * a load it holds whatever getSync returned, which may be null.
     */
    private DriverOrder driverOrder = new DriverOrder();
    
    // 乘客数据加载监听器接口
    public interface PassengerDataLoadListener {
        void onPassengerDataLoaded(List<PassengerOrder> passengerOrders);
        void onPassengerDataLoadFailed(String errorMessage);
    }
    
    // 初始化乘客数据的回调接口
    public interface InitPassengerCallback {
        void onSuccess();
        /**
         * processPassengerList passes -1 as the error code for every failure.
         */
        void onFailure(int errorCode, String errorMessage);
    }

    // 加载提示文本更新回调接口
    public interface LoadingCallback {
        void updateLoadingText(String text);
    }

    /**
     * Replaced by a new HttpService bound to the given Context on every initPassengerDataSync
     * call.
     */
    private HttpService httpService = null;

    // List<PassengerOrder>类型
    private static final Type PASSENGER_ORDER_LIST_TYPE = new TypeToken<List<PassengerOrder>>(){}.getType();

    // 乘客列表数据的key
    private static final String PASSENGER_LIST_KEY = "passengerOrderData";

    /**
     * Rebuilds the list from the already held driverOrder without any network call and without the
     * handler-2 reordering; both failure branches leave the list empty.
     */
    private void processPassengerList(InitPassengerCallback callback) {
        try {
            fullPassengerList.clear();

            // 添加安全检查和null处理
            List<PassengerOrder> passengerOrders = driverOrder != null ? driverOrder.getPassengerOrderList() : null;
            // A null driverOrder or a null passenger list leaves the list empty but still reports
            // success.
            if (passengerOrders != null) {
                fullPassengerList.addAll(passengerOrders);
            }

            if (callback != null) {
                callback.onSuccess();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // JSON解析失败，设置为空列表
            fullPassengerList.clear();
            if (callback != null) {
                callback.onFailure(-1, "JSON解析错误: " + e.getMessage());
            }
        } catch (Exception e) {
            // Any runtime exception thrown from inside callback.onSuccess also lands here, so the
            // same callback then receives onFailure as well.
            e.printStackTrace();
            // 其他异常，设置为空列表
            fullPassengerList.clear();
            if (callback != null) {
                callback.onFailure(-1, "处理乘客数据时发生错误: " + e.getMessage());
            }
        }
    }

    /**
     * 根据司机状态与乘客 currentHandler 选择当前乘客：
     * - 状态2：优先 currentHandler==2；若无则取状态为 PACK_UP_PASSENGER 的订单；
     * - 状态3：优先 currentHandler==2；若无则取状态为 PASSENGER_STROKING 的订单；
     * - 其他：优先 currentHandler==2；否则返回 null。
     */
    private PassengerOrder selectCurrentOrderByDriverStatus() {
        // Matching on currentHandler 2 scans the whole list before the status fallback; for
        // example, with driver status 2 and the list [A(handler 1, PACK_UP_PASSENGER), B(handler
        // 2)], B is returned, not A.
        if (fullPassengerList == null || fullPassengerList.isEmpty()) return null;
        // A null status skips both status branches and goes straight to the handler-only fallback.
        Integer driverStatus = driverOrder != null ? driverOrder.getStatus() : null;

        if (driverStatus != null && driverStatus == 2) {
            PassengerOrder handling = fullPassengerList.stream()
                    .filter(o -> o.getCurrentHandler() != null && o.getCurrentHandler() == 2)
                    .findFirst().orElse(null);
            if (handling != null) return handling;
            // Fallback takes the first order in list order whose status matches; orders with a
            // null status never match.
            return fullPassengerList.stream()
                    .filter(o -> o.getStatus() != null && o.getStatus() == OrderStatusEnum.PACK_UP_PASSENGER.getValue())
                    .findFirst().orElse(null);
        }

        if (driverStatus != null && driverStatus == 3) {
            PassengerOrder handling = fullPassengerList.stream()
                    .filter(o -> o.getCurrentHandler() != null && o.getCurrentHandler() == 2)
                    .findFirst().orElse(null);
            if (handling != null) return handling;
            return fullPassengerList.stream()
                    .filter(o -> o.getStatus() != null && o.getStatus() == OrderStatusEnum.PASSENGER_STROKING.getValue())
                    .findFirst().orElse(null);
        }

        // 兜底：按 currentHandler==2
        return fullPassengerList.stream()
                .filter(o -> o.getCurrentHandler() != null && o.getCurrentHandler() == 2)
                .findFirst()
                .orElse(null);
    }

    /**
     * 根据orderId精确查找乘客订单
     * 在fullPassengerList中重新遍历集合找出对应的订单对象
     * 
     * @param orderId 订单ID
     * @return 找到的PassengerOrder对象，如果没找到则返回null
     */
    public PassengerOrder findOrderById(String orderId) {
        // A null or empty ID returns null without scanning; an order whose own ID is null never
        // matches because equals is called on the argument.
        if (orderId == null || orderId.isEmpty() || fullPassengerList == null) {
            return null;
        }
        return fullPassengerList.stream()
                .filter(order -> orderId.equals(order.getId()))
                .findFirst()
                .orElse(null);
    }
    
    /**
     * 确保currentHandler==2的乘客订单在乘客列表中排在前面
     */
    public void ensureCurrentHandler2OrdersFirst() {
        if (fullPassengerList == null || fullPassengerList.isEmpty()) {
            return;
        }
        // 创建一个新的列表来重新排序
        List<PassengerOrder> currentHandler2Orders = new ArrayList<>();
        List<PassengerOrder> otherOrders = new ArrayList<>();
        // 使用LinkedHashMap保持订单顺序并去重（基于订单ID）
        java.util.LinkedHashMap<String, PassengerOrder> uniqueOrders = new java.util.LinkedHashMap<>();
        // 去重处理：如果存在重复的订单ID，保留最新的
        for (PassengerOrder order : fullPassengerList) {
            // Null orders and orders without an ID are dropped from the list entirely, not just
            // skipped in the sort.
            if (order != null && order.getId() != null) {
                // A repeated ID keeps the position of its first occurrence but the object of its
                // last; for example, [A1(id a), B(id b, handler 2), A2(id a)] becomes a→A2, b→B
                // and ends up as [B, A2].
                uniqueOrders.put(order.getId(), order);
            }
        }
        // 分类（currentHandler==2和其他）
        for (PassengerOrder order : uniqueOrders.values()) {
            // Both groups keep their relative order from the deduplicated map, so the split is
            // stable.
            if (order.getCurrentHandler() != null && order.getCurrentHandler() == 2) {
                currentHandler2Orders.add(order);
            } else {
                otherOrders.add(order);
            }
        }
        // 重新构建列表：currentHandler==2的订单在前，其他状态的订单在后
        fullPassengerList.clear();
        if (!currentHandler2Orders.isEmpty()) {
            fullPassengerList.addAll(currentHandler2Orders);
        }
        fullPassengerList.addAll(otherOrders);
    }
    
    /**
     * 回调接口
     */
    public interface OrderStatusUpdateCallback {
        void onSuccess();
        void onFailure(String message);
    }


    
    /**
     * 获取完整乘客列表
     * @return 完整乘客列表
     */
    public List<PassengerOrder> getFullPassengerList() {
        // Returns the live list rather than a copy, so callers see, and can cause, later clears
        // and refills.
        return fullPassengerList;
    }
    
    /**
     * 获取当前活动乘客ID（currentHandler=2），如果没有这样的乘客则返回null
     * @return 当前活动乘客ID
     */
    public String getCurrentOrderId() {
        // 返回当前活动乘客订单的ID，如果没有则返回null
        PassengerOrder curOrder = getCurrentOrder();
        // Derived from getCurrentOrder on every call, so it follows the list's current contents.
        return curOrder != null ? curOrder.getId() : null;
    }
    
    /**
     * 获取当前活动乘客订单（currentHandler=2），如果没有这样的乘客则返回null
     * @return 当前活动乘客订单对象
     */
    public PassengerOrder getCurrentOrder() {
        // Unlike the status-based selection, there is no fallback: the first currentHandler 2
        // order in list order wins, and after a load that is the head of the handler-2 group.
        if (fullPassengerList == null || fullPassengerList.isEmpty()) {
            return null;
        }
        // 优先查找currentHandler=2的乘客（当前正在处理的乘客）
        for (PassengerOrder passenger : fullPassengerList) {
            if (passenger.getCurrentHandler() != null && passenger.getCurrentHandler() == 2) {
                return passenger;
            }
        }
        // 如果没有找到currentHandler=2的乘客，返回null
        return null;
    }
    
    public boolean isPassengerExpanded() {
        return isPassengerExpanded;
    }
    
    public void setPassengerExpanded(boolean expanded) {
        this.isPassengerExpanded = expanded;
    }
    
    public List<PassengerOrder> getFoldPassengerList() {
        // Collapsed view: a new list holding only the first order, which after a load is a
        // handler-2 order whenever one exists.
        if (fullPassengerList.isEmpty()) {
            return new ArrayList<>();

        }
        List<PassengerOrder> foldPassengerList = new ArrayList<>();
        foldPassengerList.add(fullPassengerList.get(0));

        return foldPassengerList;
    }

    public Integer getDriverStatus(){
        // Null only when the last load returned a null driverOrder; before any load it reads the
        // default empty order.
        return driverOrder != null ? driverOrder.getStatus() : null;
    }
    
    /**
     * 初始化乘客数据数据（同步版本）
     * 直接调用getOrderListUrl接口同步获取乘客数据
     * @param intent 启动Activity时传入的Intent，包含必要的参数
     * @param context 上下文，用于检查是否为Activity实例
     * @return 是否获取成功
     */
     public boolean initPassengerDataSync(Intent intent, Context context) {
        // Same as the three-argument version using the default order-list URL from ApiUrlEnum.
        return initPassengerDataSync(intent, context, ApiUrlEnum.GET_ORDER_LIST_URL.getUrl());
     }
     
     /**
      * 初始化乘客数据数据（同步版本）
      * 直接调用指定URL接口同步获取乘客数据
      * @param intent 启动Activity时传入的Intent，包含必要的参数
      * @param context 上下文，用于检查是否为Activity实例
      * @param resolveUrl 获取乘客数据的URL
      * @return 是否获取成功
      */
     public boolean initPassengerDataSync(Intent intent, Context context, String resolveUrl) {
         // 在初始化前将loading窗口文本更新为"正在加载"
         if (context instanceof PassengerManager.LoadingCallback) {
             PassengerManager.LoadingCallback loadingCallback = (PassengerManager.LoadingCallback) context;
             // From a background thread the text is only posted when the Context is also an
             // Activity; otherwise no update happens off the main thread.
             if (Looper.myLooper() == Looper.getMainLooper()) {
                 loadingCallback.updateLoadingText("正在加载");
             } else if (context instanceof android.app.Activity) {
                 Activity act = (Activity) context;
                 act.runOnUiThread(() -> loadingCallback.updateLoadingText("正在加载"));
             }
         }

         // 先清空乘客列表
         fullPassengerList.clear();

         httpService = new HttpService(context);
         Map<String, String> headers = new HashMap<>();
         String token = intent.getStringExtra("accessToken");
         String tripId = intent.getStringExtra("tripId");
         // Header and query values come straight from Intent extras; a missing extra puts a null
         // value into the map.
         headers.put("Authorization", intent.getStringExtra("accessToken"));
         headers.put("tenantId", intent.getStringExtra("tenantId"));
         Map<String, String> params = new HashMap<String, String>();
         params.put("tripId", intent.getStringExtra("tripId"));

         try {
             // If getSync throws, driverOrder keeps its previous value while the catch block
             // empties the list.
             this.driverOrder = httpService.getSync(resolveUrl,params, headers, new TypeToken<DriverOrder>(){});
             
             List<PassengerOrder> passengerOrders = driverOrder != null? driverOrder.getPassengerOrderList() : null;
             if (passengerOrders != null) {
                 fullPassengerList.addAll(passengerOrders);
             }
             
             // 检查是否有有效乘客数据
             if (passengerOrders == null || passengerOrders.isEmpty()) {
                 // 行程无乘客数据，完成当前Activity
                 if (context instanceof android.app.Activity) {
                     // A trip without passengers finishes the hosting Activity, posting the call
                     // to the UI thread when not on the main thread.
                     android.app.Activity activity = (android.app.Activity) context;
                     if (Looper.myLooper() == Looper.getMainLooper()) {
                         activity.finish();
                     } else {
                         activity.runOnUiThread(() -> activity.finish());
                     }
                 }
                 fullPassengerList.clear();
                 // Returns true here too, so true means the request succeeded, not that passengers
                 // were found.
                 return true;
             }else{
                 if(!fullPassengerList.isEmpty()) {
                     // Reorders and deduplicates the freshly loaded list.
                     ensureCurrentHandler2OrdersFirst();
                 }
             }
             
             return true;
         } catch (Exception e) {
             e.printStackTrace();
             //通过EventSender发送登录过期事件
             if(e.getMessage() != null &&
                     (String.valueOf(e.getMessage()).contains("424") ||
                      String.valueOf(e.getMessage()).contains("登录过期"))) {
                 // Only the exception message is inspected: text containing "424" or the
                 // login-expired wording raises the login-expired event.
                 EventSender.sendEventToFlutter(EventTypeEnum.LOGIN_EXP, "登录过期");
             }
             // 请求失败，设置为空列表
             fullPassengerList.clear();

             // Every exception yields false with an empty list.
             return false;
         }
     }
}
