// Stand-in for the re-engagement SDK (com.elrenor.winback), a plain stand-in: the SDK and its server are an ad
// service, not rebuilt. StringUtils: differs (null-safe inequality), normalize (the trimmed, non-empty
// parts of a list, joined by its separator) and isEmpty (null or no characters).
package com.elrenor.winback.utils.lang;

public class StringUtils {

    public static boolean differs(String iFirst, String iSecond) {
        return iFirst == null ? iSecond != null : !iFirst.equals(iSecond);
    }

    public static String normalize(String iValue, String iSeparator) {
        final StringBuilder builder = new StringBuilder();
        for (String part : iValue.split(java.util.regex.Pattern.quote(iSeparator))) {
            if (!part.trim().isEmpty()) {
                builder.append(builder.length() == 0 ? "" : iSeparator).append(part.trim());
            }
        }
        return builder.toString();
    }

    public static boolean isEmpty(String iValue) {
        return iValue == null || iValue.length() == 0;
    }
}
