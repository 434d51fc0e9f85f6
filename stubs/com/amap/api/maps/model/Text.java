// Stand-in for a text on the map (the map SDK and its renderer are not rebuilt here): keeps its
// options and leaves the map it was added to when removed.
package com.amap.api.maps.model;

import java.util.Map;

public final class Text {
  private final String id;
  private final TextOptions options;
  private final Map<String, ?> owner;

  public Text(String id, TextOptions options, Map<String, ?> owner) {
    this.id = id;
    this.options = options;
    this.owner = owner;
  }

  public String getId() {
    return id;
  }

  public String getText() {
    return options.text;
  }

  public LatLng getPosition() {
    return options.position;
  }

  public void setText(String text) {
    options.text = text;
  }

  public void setPosition(LatLng position) {
    options.position = position;
  }

  public void setFontColor(int fontColor) {
    options.fontColor = fontColor;
  }

  public void setBackgroundColor(int backgroundColor) {
    options.backgroundColor = backgroundColor;
  }

  public void setFontSize(int fontSize) {
    options.fontSize = fontSize;
  }

  public void setAlign(int alignX, int alignY) {
    options.alignX = alignX;
    options.alignY = alignY;
  }

  public void setRotate(float rotate) {
    options.rotate = rotate;
  }

  public void setZIndex(float zIndex) {
    options.zIndex = (int) zIndex;
  }

  public void setObject(Object object) {
    options.object = object;
  }

  public void remove() {
    owner.remove(id);
  }
}
