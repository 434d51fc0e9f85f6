/*
 * Declares the text properties that the options parser pushes, so the same parsing can fill a new
 * TextOptions or target an existing controller.
 */
package com.ixrovio.amap.nav.map.overlays.text;

import com.amap.api.maps.model.LatLng;

public interface TextOptionsSink {
    void setAlign(int alignX, int alignY);

    void setBackgroundColor(int backgroundColor);

    void setFontColor(int fontColor);

    void setFontSize(int fontSize);

    void setObject(Object object);

    void setPosition(LatLng position);

    void setRotate(float rotate);

    void setText(String text);

    void setZIndex(int zIndex);

}
