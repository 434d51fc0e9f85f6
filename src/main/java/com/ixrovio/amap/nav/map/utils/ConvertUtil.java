/*
 * Converts the values of Flutter's map channel: numbers to ints and floats, logical pixels to
 * device pixels with the screen density, and a [latitude, longitude] list to a LatLng. The context
 * and density are set once by setContext.
 */
package com.ixrovio.amap.nav.map.utils;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

import java.util.List;
import java.util.Map;

public class ConvertUtil {

    public static float density = 1f;

    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
        density = context.getResources().getDisplayMetrics().density;
    }

    public static Context getContext() {
        return context;
    }

    public static Map<?, ?> toMap(Object o) {
        return (Map<?, ?>) o;
    }

    public static Object getKeyValueFromMapObject(Object o, String key) {
        return o instanceof Map ? ((Map<?, ?>) o).get(key) : null;
    }

    public static int toInt(Object o) {
        return ((Number) o).intValue();
    }

    public static float toFloat(Object o) {
        return ((Number) o).floatValue();
    }

    public static int toPixels(Object o) {
        return (int) toFloatPixels(o);
    }

    public static float toFloatPixels(Object o) {
        return toFloat(o) * density;
    }

    public static String toString(Object o) {
        return (String) o;
    }

    public static LatLng toLatLng(Object o) {
        List<?> data = (List<?>) o;
        return new LatLng(((Number) data.get(0)).doubleValue(), ((Number) data.get(1)).doubleValue());
    }
}
