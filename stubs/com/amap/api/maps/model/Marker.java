// Stand-in for a marker on the map (the map SDK and its renderer are not rebuilt here): keeps its
// options and leaves the map it was added to when removed.
package com.amap.api.maps.model;

import java.util.Map;

public final class Marker {
  private final String id;
  private final MarkerOptions options;
  private final Map<String, ?> owner;
  private boolean clickable = true;

  public Marker(String id, MarkerOptions options, Map<String, ?> owner) {
    this.id = id;
    this.options = options;
    this.owner = owner;
  }

  public String getId() {
    return id;
  }

  public LatLng getPosition() {
    return options.position;
  }

  public void setClickable(boolean clickable) {
    this.clickable = clickable;
  }

  public void setPosition(LatLng position) {
    options.position = position;
  }

  public void setRotateAngle(float rotateAngle) {
    options.rotateAngle = rotateAngle;
  }

  public void setZIndex(float zIndex) {
    options.zIndex = zIndex;
  }

  public void remove() {
    owner.remove(id);
  }
}
