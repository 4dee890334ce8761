// Stand-in for the re-engagement SDK's entry point (com.elrenor.winback): a plain stand-in; the SDK and
// its server are an ad service, not rebuilt. init starts WinbackService, which runs the start-up tasks.
package com.elrenor.winback;

import android.content.Context;
import android.content.Intent;

public class Winback {

    public static void init(Context iContext) {
        iContext.startService(new Intent(iContext, WinbackService.class));
    }
}
