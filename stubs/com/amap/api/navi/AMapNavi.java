// Stand-in for the navigation SDK's route planner (the navigation SDK is not rebuilt here): plans
// a drive route as straight legs through the start, the waypoints and the end, its length summed
// from the coordinates, and reports it to the listeners.
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviPoi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
  /** The error code reported when a point of the route has no coordinate. */
  public static final int ERROR_NO_COORDINATE = 3;
  private static AMapNavi instance;
  private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
  private AMapNaviPath naviPath;

  public static synchronized AMapNavi getInstance(Context context) {
    if (instance == null) {
      instance = new AMapNavi();
    }
    return instance;
  }

  public static synchronized void destroy() {
    instance = null;
  }

  public void addAMapNaviListener(AMapNaviListener listener) {
    listeners.add(listener);
  }

  public void removeAMapNaviListener(AMapNaviListener listener) {
    listeners.remove(listener);
  }

  public boolean calculateDriveRoute(NaviPoi from, NaviPoi to, List<NaviPoi> wayPoints, int strategy) {
    List<NaviPoi> stops = new ArrayList<>();
    stops.add(from);
    if (wayPoints != null) {
      stops.addAll(wayPoints);
    }
    stops.add(to);
    List<LatLng> points = new ArrayList<>();
    double metres = 0;
    for (NaviPoi stop : stops) {
      if (stop == null || stop.getCoordinate() == null) {
        for (AMapNaviListener listener : listeners) {
          listener.onCalculateRouteFailure(ERROR_NO_COORDINATE);
        }
        return false;
      }
      if (!points.isEmpty()) {
        metres += distance(points.get(points.size() - 1), stop.getCoordinate());
      }
      points.add(stop.getCoordinate());
    }
    naviPath = new AMapNaviPath(points, (int) Math.round(metres));
    for (AMapNaviListener listener : listeners) {
      listener.onCalculateRouteSuccess(naviPath);
    }
    return true;
  }

  public AMapNaviPath getNaviPath() {
    return naviPath;
  }

  private static double distance(LatLng a, LatLng b) {
    double dLat = Math.toRadians(b.latitude - a.latitude);
    double dLng = Math.toRadians(b.longitude - a.longitude);
    double h = Math.pow(Math.sin(dLat / 2), 2)
        + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
    return 2 * 6371000 * Math.asin(Math.sqrt(h));
  }
}
