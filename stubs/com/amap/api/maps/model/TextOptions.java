// Stand-in for the map SDK's text options (the map SDK and its renderer are not rebuilt here).
package com.amap.api.maps.model;

public final class TextOptions {
  String text;
  LatLng position;
  /**
   * Unset colours stay 0, which is fully transparent, unlike the map SDK's default of black text
   * on a white background.
   */
  int fontColor;
  int backgroundColor;
  int fontSize;
  int alignX;
  int alignY;
  float rotate;
  int zIndex;
  Object object;

  public TextOptions text(String text) {
    this.text = text;
    return this;
  }

  public TextOptions position(LatLng position) {
    this.position = position;
    return this;
  }

  public TextOptions fontColor(int fontColor) {
    this.fontColor = fontColor;
    return this;
  }

  public TextOptions backgroundColor(int backgroundColor) {
    this.backgroundColor = backgroundColor;
    return this;
  }

  public TextOptions fontSize(int fontSize) {
    this.fontSize = fontSize;
    return this;
  }

  public TextOptions align(int alignX, int alignY) {
    this.alignX = alignX;
    this.alignY = alignY;
    return this;
  }

  public TextOptions rotate(float rotate) {
    this.rotate = rotate;
    return this;
  }

  public TextOptions zIndex(int zIndex) {
    this.zIndex = zIndex;
    return this;
  }

  public TextOptions setObject(Object object) {
    this.object = object;
    return this;
  }
}
