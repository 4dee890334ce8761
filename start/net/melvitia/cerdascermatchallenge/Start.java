// The start: runs the app in its host, Robolectric, against the game server stand-in on this machine and
// the RabbitMQ broker on 127.0.0.1, launches the launcher activity, lets the host start the services that
// the app asks for (the push service, and the re-engagement SDK's WinbackService with its `base_url` setting
// pointed at the stand-in), and prints what the screens show. Run with `mvn -B test -Dtest=Start`.
package net.melvitia.cerdascermatchallenge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrenor.winback.ElrenorActivity;
import com.elrenor.winback.SettingsStore;
import com.elrenor.winback.WinbackService;
import com.facebook.Request;

import net.melvitia.cerdascermatchallenge.API.API;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        TestHelper.startServer();
        Request.baseUrl = API.baseUrl;
        PushService.hostName = "127.0.0.1";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHelper.waitFor(() -> CCManager.getInstance().getUser(main) != null);
        System.out.println("Signed in as " + CCManager.getInstance().getUser(main));
        Intent service;
        while ((service = shadowOf(main.getApplication()).getNextStartedService()) != null) {
            if (PushService.class.getName().equals(service.getComponent().getClassName())) {
                PushService push = Robolectric.buildService(PushService.class, service).create().startCommand(0, 1).get();
                TestHelper.waitFor(() -> push.running() || shadowOf(push).isStoppedBySelf());
                System.out.println("Push service connected: " + push.running());
            } else if (WinbackService.class.getName().equals(service.getComponent().getClassName())) {
                SettingsStore settings = SettingsStore.getInstance(main).put("base_url", API.baseUrl);
                settings.commit();
                Robolectric.buildService(WinbackService.class, service).create().startCommand(0, 1);
                TestHelper.waitFor(() -> settings.getLong("last_updated") != 0);
                System.out.println("Winback config applied, its settings now: "
                        + main.getSharedPreferences("winback_settings", 0).getAll());
                Intent page = shadowOf(main.getApplication()).getNextStartedActivity();
                System.out.println("Winback opened the EULA page " + page.getStringExtra("url") + ":");
                print(Robolectric.buildActivity(ElrenorActivity.class, page).setup().get().getWindow().getDecorView(), "  ");
            }
        }
        System.out.println("Screen of " + main.getClass().getSimpleName() + ":");
        print(main.getWindow().getDecorView(), "  ");
    }

    private static void print(View iView, String iIndent) {
        String text = iView instanceof TextView ? " \"" + ((TextView) iView).getText() + "\"" : "";
        System.out.println(iIndent + iView.getClass().getSimpleName() + text);
        if (iView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) iView).getChildCount(); i++) {
                print(((ViewGroup) iView).getChildAt(i), iIndent + "  ");
            }
        }
    }
}
