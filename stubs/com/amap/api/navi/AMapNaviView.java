// Stand-in for the navigation SDK's map view (the navigation SDK and its renderer are not rebuilt
// here): a plain layout that holds the map's overlays.
package com.amap.api.navi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;

public class AMapNaviView extends FrameLayout {
  private final AMap map = new AMap();

  public AMapNaviView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AMap getMap() {
    return map;
  }
}
