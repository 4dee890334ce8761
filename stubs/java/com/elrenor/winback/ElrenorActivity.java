// Stand-in for the re-engagement SDK (com.elrenor.winback), a plain stand-in: the SDK and its server are an ad
// service, not rebuilt. ElrenorActivity shows the EULA page (the URL it is launched with) in a WebView, with
// Accept and Decline buttons: the answer goes to WinbackService as EULA_CHANGE ("eula_status") and the page closes.
package com.elrenor.winback;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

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
        final LinearLayout buttons = new LinearLayout(this);
        buttons.addView(button(android.R.id.button1, "Accept", true));
        buttons.addView(button(android.R.id.button2, "Decline", false));
        final LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        page.addView(buttons);
        setContentView(page);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    private Button button(int iId, String iText, final boolean iAccept) {
        final Button button = new Button(this);
        button.setId(iId);
        button.setText(iText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View iView) {
                final Bundle extras = new Bundle();
                extras.putBoolean("eula_status", iAccept);
                startService(WinbackService.createIntent(ElrenorActivity.this, extras,
                        WinbackService.action(ElrenorActivity.this, "EULA_CHANGE"), null));
                finish();
            }
        });
        return button;
    }
}
