// Stand-in for the re-engagement SDK (com.elrenor.winback), a plain stand-in: the SDK and its server are an ad
// service, not rebuilt. ArrayUtils.hasElements: an array that is there and not empty.
package com.elrenor.winback.utils.lang;

public class ArrayUtils {

    public static boolean hasElements(Object[] iArray) {
        return iArray != null && iArray.length > 0;
    }
}
