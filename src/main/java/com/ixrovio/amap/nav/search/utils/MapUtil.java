/*
 * Creates an empty HashMap, lets the caller's Put callback fill it, then returns the filled map.
 */
package com.ixrovio.amap.nav.search.utils;

import java.util.HashMap;
import java.util.Map;

public class MapUtil {

    public static Map<String, Object> generate(Put put) {
        HashMap<String, Object> map = new HashMap<>();
        put.put(map);
        return map;
    }

    public interface Put {
        void put(Map<String, Object> map);
    }
}
