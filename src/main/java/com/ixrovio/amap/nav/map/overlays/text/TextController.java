/*
 * Holds one map overlay shown for a text entry: either a native Text or a Marker carrying a bubble
 * bitmap, with the overlay's own id. remove() takes down whichever one is set. The TextOptionsSink
 * methods have empty bodies, so options interpreted into this controller do not change the
 * overlay.
 */
package com.ixrovio.amap.nav.map.overlays.text;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Text;

public   class TextController implements TextOptionsSink {


    /**
     * Exactly one of text and marker is non-null, depending on which constructor was used.
     */
    final Text text;
    final Marker marker;
    /**
     * This is the map overlay id from getId(), not the Dart id; the owner uses it as the key of
     * its reverse map.
     */
    final String textId;

    public  TextController(Text t) {
        this.text = t;
        this.marker = null;
        textId = t.getId();
    }

    public String getTextId() {
        return textId;
    }

    /**
     * Both fields are checked because only one of them is set.
     */
    public void remove() {
        if (text != null) {
            text.remove();
        }
        if (marker != null) {
            marker.remove();
        }
    }

    /** Marker-based (e.g. bubble background around text in one texture). */
    public TextController(Marker markerOverlay) {
        this.text = null;
        this.marker = markerOverlay;
        this.textId = markerOverlay.getId();
    }


    @Override
    public void setAlign(int alignX, int alignY) {

    }

    @Override
    public void setBackgroundColor(int backgroundColor) {

    }

    @Override
    public void setFontColor(int fontColor) {

    }

    @Override
    public void setFontSize(int fontSize) {

    }

    @Override
    public void setObject(Object object) {

    }

    @Override
    public void setPosition(LatLng position) {

    }

    @Override
    public void setRotate(float rotate) {

    }

    @Override
    public void setText(String text) {

    }

    @Override
    public void setZIndex(int zIndex) {

    }
}
