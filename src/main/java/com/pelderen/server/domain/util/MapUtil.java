/*
 * Turns map values into a list, and builds a key="value" string joined by ampersands. Both helpers
 * follow the map's own iteration order.
 */
package com.pelderen.server.domain.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapUtil {

    public static <E, T> List<T> mapValueToList(Map<E, T> map) {
        List<T> list = null;
        // Any exception, including one from a null map, yields an empty list instead of
        // propagating.
        try {
            list = new ArrayList<T>();
            for (Map.Entry<E, T> entity : map.entrySet()) {
                list.add(entity.getValue());
            }
        } catch (Exception e) {
            list = new ArrayList<T>();
        }
        return list;
    }

    /**
     * Values are quoted but not URL-encoded. For example, {a=1, b=x} gives a="1"&b="x", and a null
     * map gives "".
     */
    public static String mapToUrl(Map<String, Object> data) {
        if (data != null) {
            StringBuffer sb = new StringBuffer();
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                sb.append(entry.getKey());
                sb.append("=");
                sb.append("\"");
                sb.append(entry.getValue());
                sb.append("\"");
                sb.append("&");
            }
            // An empty map leaves sb empty, and this check stops substring from receiving -1.
            if (sb.length() > 0) {
                return sb.substring(0, sb.length() - 1);
            }
        }
        return "";
    }
}
