/*
 * Holds one map overlay shown for a text entry: either a native Text or a Marker carrying a bubble
 * bitmap, with the overlay's own id. remove() takes down whichever one is set. The TextOptionsSink
 * methods apply an update to the native Text; a bubble Marker takes only position, rotation and
 * z-index, since its text and colours are drawn into its bitmap.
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
        if (text != null) {
            text.setAlign(alignX, alignY);
        }
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        if (text != null) {
            text.setBackgroundColor(backgroundColor);
        }
    }

    @Override
    public void setFontColor(int fontColor) {
        if (text != null) {
            text.setFontColor(fontColor);
        }
    }

    @Override
    public void setFontSize(int fontSize) {
        if (text != null) {
            text.setFontSize(fontSize);
        }
    }

    @Override
    public void setObject(Object object) {
        if (text != null) {
            text.setObject(object);
        }
    }

    @Override
    public void setPosition(LatLng position) {
        if (text != null) {
            text.setPosition(position);
        }
        if (marker != null) {
            marker.setPosition(position);
        }
    }

    @Override
    public void setRotate(float rotate) {
        if (text != null) {
            text.setRotate(rotate);
        }
        if (marker != null) {
            marker.setRotateAngle(rotate);
        }
    }

    @Override
    public void setText(String text) {
        if (this.text != null) {
            this.text.setText(text);
        }
    }

    @Override
    public void setZIndex(int zIndex) {
        if (text != null) {
            text.setZIndex(zIndex);
        }
        if (marker != null) {
            marker.setZIndex(zIndex);
        }
    }
}
