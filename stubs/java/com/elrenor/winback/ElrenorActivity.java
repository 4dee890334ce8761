// Stand-in for the re-engagement SDK (com.elrenor.winback), a plain stand-in: the SDK and its server are an ad
// service, not rebuilt. ElrenorActivity shows the EULA page (the URL it is launched with) in a WebView.
package com.elrenor.winback;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebView;

public class ElrenorActivity extends Activity {

    public static void launch(Context iContext, String iUrl) {
        iContext.startActivity(new Intent(iContext, ElrenorActivity.class)
                .putExtra("url", iUrl)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void prepare(Context iContext) {
        iContext.getPackageManager().setComponentEnabledSetting(
                new ComponentName(iContext, ElrenorActivity.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    protected void onCreate(Bundle iSavedInstanceState) {
        super.onCreate(iSavedInstanceState);
        final WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
