// Stand-in for the map SDK's coordinate (the map SDK and its renderer are not rebuilt here).
package com.amap.api.maps.model;

public final class LatLng {
  public final double latitude;
  public final double longitude;

  public LatLng(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }
}
