// Stand-in for the navigation SDK's planned route (the navigation SDK is not rebuilt here): the
// route's points in order, with its length in metres.
package com.amap.api.navi.model;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class AMapNaviPath {
  private final List<LatLng> coordList;
  private final int allLength;

  public AMapNaviPath(List<LatLng> coordList, int allLength) {
    this.coordList = coordList;
    this.allLength = allLength;
  }

  public List<LatLng> getCoordList() {
    return coordList;
  }

  public int getAllLength() {
    return allLength;
  }
}
