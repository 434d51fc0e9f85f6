/*
 * Remembers the last computed navigation path together with the start, end and waypoints it was
 * computed for, and decides whether a new request may reuse it. The path and its parameters are
 * set by two separate methods, so both setCachedNaviPath and updateCachedRouteParams must be
 * called after a calculation before isRouteCacheValid can return true. clearRouteCache resets all
 * four fields together.
 */
package com.ixrovio.amap.nav.navi.route;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviPoi;

import java.util.List;

/**
 * 路线缓存管理器
 * 负责缓存管理和参数对比
 */
public class RouteCacheManager {

    private static final String TAG = "RouteCacheManager";

    // 缓存的路线对象
    private AMapNaviPath cachedNaviPath;
    // 上次算路的参数
    private NaviPoi lastCalcStartPoi;
    private NaviPoi lastCalcEndPoi;
    /**
     * The caller's list is stored by reference, so later changes to that list also change what is
     * compared.
     */
    private List<NaviPoi> lastCalcWayPoints;

    /**
     * 清除路线缓存
     */
    public void clearRouteCache() {
        lastCalcStartPoi = null;
        lastCalcEndPoi = null;
        lastCalcWayPoints = null;
        cachedNaviPath = null;
    }

    /**
     * 获取缓存的路线对象
     * @return 缓存的AMapNaviPath对象
     */
    public AMapNaviPath getCachedNaviPath() {
        return cachedNaviPath;
    }

    /**
     * 获取上次算路的终点
     * @return 上次算路的终点
     */
    public NaviPoi getLastCalcEndPoi() {
        return lastCalcEndPoi;
    }

    /**
     * 获取上次算路的起点
     * @return 上次算路的起点
     */
    public NaviPoi getLastCalcStartPoi() {
        return lastCalcStartPoi;
    }

    /**
     * 获取上次算路的途经点列表
     * @return 上次算路的途经点列表
     */
    public List<NaviPoi> getLastCalcWayPoints() {
        return lastCalcWayPoints;
    }

    /**
     * 判断路线缓存是否有效
     * 根据缓存路线对象状态和参数对比结果判断
     *
     * @return true表示缓存有效，可以使用；false表示缓存无效，需要重新算路
     */
    public boolean isRouteCacheValid(NaviPoi currentStartPoi, NaviPoi currentEndPoi, List<NaviPoi> currentWayPoints) {

        // 检查缓存路线对象是否存在或有效
        if (cachedNaviPath == null) {
            return false;
        }

        // 检查缓存参数是否存在
        if (lastCalcStartPoi == null || lastCalcEndPoi == null || lastCalcWayPoints == null) {
            return false;
        }

        // 检查起点参数是否一致
        if (!isNaviPoiEqual(lastCalcStartPoi, currentStartPoi)) {
            return false;
        }

        // 检查终点参数是否一致
        if (!isNaviPoiEqual(lastCalcEndPoi, currentEndPoi)) {
            return false;
        }

        // 检查途经点数量是否一致
        if (lastCalcWayPoints.size() != currentWayPoints.size()) {
            return false;
        }

        // 逐个检查途经点是否一致
        for (int i = 0; i < lastCalcWayPoints.size(); i++) {
            if (!isNaviPoiEqual(lastCalcWayPoints.get(i), currentWayPoints.get(i))) {
                return false;
            }
        }

        // 所有检查通过，缓存有效
        return true;
    }

    /**
     * 比较两个NaviPoi是否相等
     * @param poi1 第一个NaviPoi
     * @param poi2 第二个NaviPoi
     * @return 是否相等
     */
    private boolean isNaviPoiEqual(NaviPoi poi1, NaviPoi poi2) {
        // A null on either side counts as different, so a null current point always forces a
        // recalculation.
        if (poi1 == null || poi2 == null) {
            return false;
        }
        
        LatLng pos1 = poi1.getCoordinate();
        LatLng pos2 = poi2.getCoordinate();
        
        // Only coordinates are compared, and exactly: a shift of 0.000001 degrees in latitude
        // invalidates the cache, while names or other fields of the points are ignored.
        return Double.compare(pos1.latitude, pos2.latitude) == 0 && 
               Double.compare(pos1.longitude, pos2.longitude) == 0;
    }

    /**
     * 设置缓存的路线对象
     * @param naviPath 路线对象
     */
    public void setCachedNaviPath(AMapNaviPath naviPath) {
        this.cachedNaviPath = naviPath;
    }

    /**
     * 更新缓存的路线参数
     * @param startPoi 起点
     * @param endPoi 终点
     * @param wayPoints 途经点列表
     */
    public void updateCachedRouteParams(NaviPoi startPoi, NaviPoi endPoi, List<NaviPoi> wayPoints) {
        // Stores the references as given without copying.
        this.lastCalcStartPoi = startPoi;
        this.lastCalcEndPoi = endPoi;
        this.lastCalcWayPoints = wayPoints;
    }
}
