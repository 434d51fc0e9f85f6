/*
 * Connects Flutter method-channel calls to the navigation screen. onMethodCall reads tenantId,
 * tripId and accessToken, then dispatches on the method name. startNavi launches
 * CustomNaviActivity through an Intent. The order handlers act on the running instance from
 * CustomNaviActivity.getInstance(), and reply "FAIL:Activity not available" when it is absent.
 * Failures are returned as success strings prefixed "FAIL:", not through result.error. Handlers
 * that reload with a callback reply from inside that callback, so Flutter gets its answer only
 * when the reload reports back.
 */
package com.ixrovio.amap.nav.navi;

import android.content.Intent;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class XbrAMapNaviPlugin {
  /**
   * Kept so startNavi can fetch the host Activity at call time, both to build the Intent and to
   * start it.
   */
  private final ActivityPluginBinding binding;

  public XbrAMapNaviPlugin(ActivityPluginBinding binding) {
    this.binding = binding;
  }

  /**
   * 刷新订单列表
   * 调用reloadPassengerOrderListWithCallback()并提示"为您接到新的拼车订单"
   */
  private void refreshOrderList(String tripId, MethodChannel.Result result) {
    // Null when no navigation screen instance is available; each handler checks for this before
    // touching the Activity.
    CustomNaviActivity activity = CustomNaviActivity.getInstance();
    if (activity != null) {
      try {
        // 如果传入了tripId参数，更新Intent中的tripId
        if (tripId != null && !tripId.isEmpty()) {
          // A null or empty tripId keeps whatever tripId is already stored on the running
          // Activity's Intent.
          activity.getIntent().putExtra("tripId", tripId);
        }

        // 调用Activity中的重新加载订单列表方法，使用回调确认结果
        activity.reloadPassengerOrderListWithCallback(success -> {
          if (result != null) {
            if (success) {
              result.success("SUCCESS");
            } else {
              result.success("FAIL:Reload order list failed");
            }
          }
        });

        // 播放提示"为您接到新的拼车订单"
        activity.speakAnnouncement("为您接到新的拼车订单");
      } catch (Exception e) {
        // 捕获异常，防止应用崩溃
        if (result != null) {
          // Only exceptions thrown while these calls run on this thread land here. Code that runs
          // later inside the callback is outside this try.
          result.success("FAIL:Exception while reloading order list");
        }
      }
    } else {
      // 如果Activity不可用，返回错误信息
      if (result != null) {
        result.success("FAIL:Activity not available");
      }
    }
  }

  /**
   * 修改订单目的地
   * 直接调用重新加载列表接口，然后提示"乘客已修改目的地,正在重新规划路线"
   */
  private void updateOrderDestination(String orderId, MethodChannel.Result result) {
    CustomNaviActivity activity = CustomNaviActivity.getInstance();
    if (activity != null) {
      try {
        // 调用Activity中的重新加载订单列表方法，使用回调确认结果
        activity.reloadPassengerOrderListWithCallback(success -> {
          try {
            if (!success) {
              if (result != null) {
                result.success("FAIL:Reload order list failed");
              }
              return;
            }

            // 在重新加载成功后，显示目的地更新的Toast提示
            activity.showDestinationUpdateToastForOrder(orderId);

            // 播放提示"乘客已修改目的地,正在重新规划路线"
            activity.speakAnnouncement("乘客已修改目的地,正在重新规划路线");

            // 调用重新计算路线方法
            boolean recalculateResult = activity.recalculateRouteForOrder(orderId);
            if (result != null && recalculateResult) {
              result.success("SUCCESS");
            } else if (result != null) {
              result.success("FAIL:Recalculate route failed");
            }
          } catch (Exception e) {
            // 捕获异常，防止应用崩溃
            if (result != null) {
              // Covers exceptions from the toast, the announcement or recalculateRouteForOrder
              // inside the callback.
              result.success("FAIL:Exception while recalculating route");
            }
          }
        });
      } catch (Exception e) {
        // 捕获异常，防止应用崩溃
        if (result != null) {
          // Covers exceptions raised while starting the reload and registering the callback.
          result.success("FAIL:Exception while reloading order list");
        }
      }
    } else {
      // 如果Activity不可用，返回错误信息
      if (result != null) {
        result.success("FAIL:Activity not available");
      }
    }
  }

  /**
   * 修改订单途径点
   * 直接调用重新加载列表接口，然后提示"乘客已修改途径点,正在重新规划路线"
   */
  private void updateOrderWayPoint(String orderId, MethodChannel.Result result) {
    CustomNaviActivity activity = CustomNaviActivity.getInstance();
    if (activity != null) {
      try {
        // 调用Activity中的重新加载订单列表方法，使用回调确认结果
        activity.reloadPassengerOrderListWithCallback(success -> {
          try {
            if (!success) {
              if (result != null) {
                result.success("FAIL:Reload order list failed");
              }
              return;
            }

            // 在重新加载成功后，显示途径点更新的Toast提示
            activity.showWaypointUpdateToastForOrder(orderId);

            // 播放提示"乘客已修改途径点,正在重新规划路线"
            activity.speakAnnouncement("乘客已修改途径点,正在重新规划路线");

            // 调用重新计算路线方法
            boolean recalculateResult = activity.recalculateRouteForOrder(orderId);
            if (result != null && recalculateResult) {
              result.success("SUCCESS");
            } else if (result != null) {
              result.success("FAIL:Recalculate route failed");
            }
          } catch (Exception e) {
            // 捕获异常，防止应用崩溃
            if (result != null) {
              result.success("FAIL:Exception while recalculating route");
            }
          }
        });
      } catch (Exception e) {
        // 捕获异常，防止应用崩溃
        if (result != null) {
          result.success("FAIL:Exception while reloading order list");
        }
      }
    } else {
      // 如果Activity不可用，返回错误信息
      if (result != null) {
        result.success("FAIL:Activity not available");
      }
    }
  }

  /**
   * 取消本订单
   * 直接调用重新加载列表接口，然后提示"乘客已取消行程"
   */
  public void cancelOrder(String orderId, MethodChannel.Result result) {
    CustomNaviActivity activity = CustomNaviActivity.getInstance();
    if (activity != null) {
      try {

        // Uses the reload variant without a callback, so the SUCCESS below is replied once this
        // call and the announcement return, without any reload outcome.
        activity.reloadPassengerOrderList(orderId);

        // 播放提示"乘客已取消行程"
        activity.speakAnnouncement("乘客已取消行程");

        result.success("SUCCESS");
      } catch (Exception e) {
        // 捕获异常，防止应用崩溃
        if (result != null) {
          result.success("FAIL:Exception while recalculating route");
        }
      }
    } else {
      // 如果Activity不可用，返回错误信息
      if (result != null) {
        result.success("FAIL:Activity not available");
      }
    }
  }

  /**
   * 变更订单信息
   * 直接调用重新加载列表接口并重新规划路线，然后提示"订单信息已变更,正在重新规划路线"
   */
  public void changeOrderInfo(String orderId, MethodChannel.Result result) {
    CustomNaviActivity activity = CustomNaviActivity.getInstance();
    if (activity != null) {
      try {
        // 调用Activity中的重新加载订单列表方法，使用回调确认结果
        activity.reloadPassengerOrderListWithCallback(success -> {
          try {
            if (!success) {
              if (result != null) {
                result.success("FAIL:Reload order list failed");
              }
              return;
            }

            // 播放提示"订单信息已变更,正在重新规划路线"
            activity.speakAnnouncement("订单信息已变更,正在重新规划路线");

            // 调用重新计算路线方法
            boolean recalculateResult = activity.recalculateRouteForOrder(orderId);
            if (result != null && recalculateResult) {
              result.success("SUCCESS");
            } else if (result != null) {
              result.success("FAIL:Recalculate route failed");

            }
          } catch (Exception e) {
            // 捕获异常，防止应用崩溃
            if (result != null) {
              result.success("FAIL:Exception while recalculating route");
            }
          }
        });
      } catch (Exception e) {
        // 捕获异常，防止应用崩溃
        if (result != null) {
          result.success("FAIL:Exception while reloading order list");
        }
      }
    } else {
      // 如果Activity不可用，返回错误信息
      if (result != null) {
        result.success("FAIL:Activity not available");
      }
    }
  }

  /**
   * 完成本订单
   * 调用重新加载列表接口
   */
  public void finishOrder(String orderId, MethodChannel.Result result) {
    CustomNaviActivity activity = CustomNaviActivity.getInstance();
    if (activity != null) {
      try {
        // Reloads with the finished orderId and speaks no announcement; SUCCESS follows as soon as
        // the call returns.
        activity.reloadPassengerOrderList(orderId);
        result.success("SUCCESS");
      } catch (Exception e) {
        // 捕获异常，防止应用崩溃
        if (result != null) {
          result.success("FAIL:Exception while recalculating route");
        }
      }
    } else {
      // 如果Activity不可用，返回错误信息
      if (result != null) {
        result.success("FAIL:Activity not available");
      }
    }
  }

  /**
   * Arguments shared by several methods are read once up front. tripId feeds startNavi and
   * refreshOrderList, while tenantId and accessToken are passed only to startNavi.
   */
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    // 先获取 tenantId
    String mTenantId = null;
    if (call.hasArgument("tenantId")) {
      mTenantId = call.argument("tenantId");
    }

    // 先获取 tripId
    String tripId = null;
    if (call.hasArgument("tripId")) {
      tripId = call.argument("tripId");
    }

    // 先获取 accessToken
    String accessToken = null;
    if (call.hasArgument("accessToken")) {
      accessToken = call.argument("accessToken");
    }

    if ("startNavi".equals(call.method)) {
      // 获取各个参数，添加null检查
      String carType = null;
      if (call.hasArgument("carType")) {
        carType = call.argument("carType");
      }

      Integer strategy = null;
      if (call.hasArgument("strategy")) {
        // Read as an Integer; with Flutter's standard codec, a Dart int that fits in 32 bits
        // arrives as Integer.
        strategy = call.argument("strategy");
      }

      String currentLocation = null;
      if (call.hasArgument("currentLocation")) {
        currentLocation = call.argument("currentLocation");
      }

      Boolean emulator = null;
      if (call.hasArgument("emulator")) {
        emulator = call.argument("emulator");
      }


      String plateNum = null;
      if (call.hasArgument("plateNum")) {
        plateNum = call.argument("plateNum");
      }

      // 默认值
      if (strategy == null) {
        // Defaults for absent arguments: for example, a call carrying only accessToken launches
        // with strategy 0 and emulator false.
        strategy = 0;
      }

      if (emulator == null) {
        emulator = false;
      }


      // 检查必要参数是否为空
      if (accessToken == null || accessToken.isEmpty()) {
        // A missing or empty accessToken stops the launch before any Intent is built. The reply
        // text names pointsJson, the startNavi parameter that receives the token.
        result.success("FAIL:pointsJson is null");
        return;
      }


      startNavi(carType, strategy, emulator, plateNum, accessToken, mTenantId, tripId, currentLocation, result);
    } else if ("cancelOrder".equals(call.method)) {
      // 处理取消订单
      String orderId = call.argument("orderId");
      // orderId is read here without a hasArgument or empty check, unlike the waypoint and
      // destination branches, so a null orderId reaches cancelOrder.
      cancelOrder(orderId, result);
    } else if ("changeOrderInfo".equals(call.method)) {
      // 处理变更订单信息
      String orderId = call.argument("orderId");
      changeOrderInfo(orderId, result);
    } else if ("finishOrder".equals(call.method)) {
      // 处理完成订单
      String orderId = call.argument("orderId");
      finishOrder(orderId, result);
    } else if ("updateOrderWayPoint".equals(call.method)) {
      // 处理修改订单途径点
      String orderId = null;
      if (call.hasArgument("orderId")) {
        orderId = call.argument("orderId");
      }

      // Rejects a missing or empty orderId before the Activity is looked up, so no reload or
      // announcement happens.
      if (orderId == null || orderId.isEmpty()) {
        if (result != null) {
          result.success("FAIL:orderId is null or empty");
        }
        return;
      }

      updateOrderWayPoint(orderId, result);
    } else if ("updateOrderDestination".equals(call.method)) {
      // 处理修改订单目的地
      String orderId = null;
      if (call.hasArgument("orderId")) {
        orderId = call.argument("orderId");
      }

      if (orderId == null || orderId.isEmpty()) {
        if (result != null) {
          result.success("FAIL:orderId is null or empty");
        }
        return;
      }

      updateOrderDestination(orderId, result);
    } else if ("refreshOrderList".equals(call.method)) {
      // 处理刷新订单列表
      refreshOrderList(tripId, result);
    } else {
      // Any method name not matched above is reported to Flutter as not implemented.
      result.notImplemented();
    }
  }

  /**
   * 启动导航活动
   *
   * @param carType 车辆类型
   * @param strategy 导航策略
   * @param emulator 是否模拟导航
   * @param plateNum 车牌号
   * @param pointsJson 访问令牌（accessToken）
   * @param result 结果回调
   */
  public void startNavi(String carType, Integer strategy, boolean emulator, String plateNum,
                        String pointsJson, String mTenantId,String tripId, String currentLocation, MethodChannel.Result result) {
    // 启动导航活动
    Intent intent = new Intent(binding.getActivity(), CustomNaviActivity.class);
    // Each argument travels as an Intent extra under its own key. refreshOrderList later
    // overwrites the "tripId" extra on the running Activity.
    intent.putExtra("carType", carType);
    intent.putExtra("strategy", strategy);
    intent.putExtra("currentLocation", currentLocation);
    intent.putExtra("plateNum", plateNum);
    // The token arrives as the pointsJson parameter but is stored under the "accessToken" key.
    intent.putExtra("accessToken", pointsJson);
    intent.putExtra("tenantId", mTenantId);
    intent.putExtra("tripId", tripId);
    intent.putExtra("emulator", emulator);
    // SINGLE_TOP reuses the instance already at the top of the task and delivers the new Intent to
    // it. REORDER_TO_FRONT brings an existing instance lower in the task stack to the front
    // instead of creating a second one.
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    binding.getActivity().startActivity(intent);

    // 返回成功结果
    if (result != null) {
      // SUCCESS only confirms that the launch was requested; it is sent without waiting for the
      // Activity to start.
      result.success("SUCCESS");
    }
  }

}
