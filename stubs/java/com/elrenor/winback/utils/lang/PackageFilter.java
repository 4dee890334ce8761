// Stand-in for the re-engagement SDK (com.elrenor.winback), a plain stand-in: the SDK and its server are an ad
// service, not rebuilt. PackageFilter.isAllowed: a package on the black list is not allowed; with a white
// list, only the packages on it are.
package com.elrenor.winback.utils.lang;

import java.util.List;

public class PackageFilter {

    public static boolean isAllowed(String iPackage, List iWhiteList, List iBlackList) {
        if (iBlackList.contains(iPackage)) {
            return false;
        }
        return iWhiteList.isEmpty() || iWhiteList.contains(iPackage);
    }
}
