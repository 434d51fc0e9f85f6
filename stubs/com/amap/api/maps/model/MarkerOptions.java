// Stand-in for the map SDK's marker options (the map SDK and its renderer are not rebuilt here).
package com.amap.api.maps.model;

public final class MarkerOptions {
  LatLng position;
  BitmapDescriptor icon;
  /**
   * Unset, the anchor stays 0,0 in this stub, unlike the map SDK, whose default is 0.5,1 (bottom
   * centre).
   */
  float anchorU;
  float anchorV;
  float zIndex;
  float rotateAngle;
  boolean draggable;
  boolean infoWindowEnable;

  public MarkerOptions position(LatLng position) {
    this.position = position;
    return this;
  }

  public MarkerOptions icon(BitmapDescriptor icon) {
    this.icon = icon;
    return this;
  }

  public MarkerOptions anchor(float u, float v) {
    anchorU = u;
    anchorV = v;
    return this;
  }

  public MarkerOptions zIndex(float zIndex) {
    this.zIndex = zIndex;
    return this;
  }

  public MarkerOptions rotateAngle(float rotateAngle) {
    this.rotateAngle = rotateAngle;
    return this;
  }

  public MarkerOptions draggable(boolean draggable) {
    this.draggable = draggable;
    return this;
  }

  public MarkerOptions infoWindowEnable(boolean infoWindowEnable) {
    this.infoWindowEnable = infoWindowEnable;
    return this;
  }
}
