// Stand-in for the re-engagement SDK (com.elrenor.winback), a plain stand-in: the SDK and its server are an ad
// service, not rebuilt. AppUtils.openInBrowser opens a URL in the browser.
package com.elrenor.winback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppUtils {

    public static void openInBrowser(Context iContext, Uri iUri) {
        iContext.startActivity(new Intent(Intent.ACTION_VIEW, iUri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
