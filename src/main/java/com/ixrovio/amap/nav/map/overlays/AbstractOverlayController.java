/*
 * Base of the overlay controllers: the channel and map they work on, and the two id maps that link
 * a Dart id to its controller and an overlay id back to its Dart id.
 */
package com.ixrovio.amap.nav.map.overlays;

import com.amap.api.maps.AMap;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractOverlayController<T> {

    protected final Map<String, T> controllerMapByDartId = new HashMap<>();

    protected final Map<String, String> idMapByOverlayId = new HashMap<>();

    protected final MethodChannel methodChannel;

    protected final AMap amap;

    public AbstractOverlayController(MethodChannel methodChannel, AMap amap) {
        this.methodChannel = methodChannel;
        this.amap = amap;
    }
}
