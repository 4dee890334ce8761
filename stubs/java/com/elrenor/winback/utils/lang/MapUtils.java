// Stand-in for the re-engagement SDK (com.elrenor.winback), a plain stand-in: the SDK and its server are an ad
// service, not rebuilt. MapUtils.getOrDefault: a map's value for a key, or the default when the map or
// the key is missing.
package com.elrenor.winback.utils.lang;

import java.util.Map;

public class MapUtils {

    @SuppressWarnings("unchecked")
    public static <T> T getOrDefault(Map iMap, Object iKey, T iDefault) {
        return iMap != null && iMap.get(iKey) != null ? (T) iMap.get(iKey) : iDefault;
    }
}
