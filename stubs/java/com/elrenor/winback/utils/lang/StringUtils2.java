// Stand-in for the re-engagement SDK (com.elrenor.winback), a plain stand-in: the SDK and its server are an ad
// service, not rebuilt. StringUtils2.isEmpty: null or no characters.
package com.elrenor.winback.utils.lang;

public class StringUtils2 {

    public static boolean isEmpty(String iValue) {
        return iValue == null || iValue.length() == 0;
    }
}
