// The start: runs the app in its host, Robolectric, against the game server stand-in on this machine and
// the RabbitMQ broker on 127.0.0.1, launches the launcher activity, lets the host start the push service
// that the app asks for, and prints what the screen shows. Run with `mvn -B test -Dtest=Start`.
package net.melvitia.cerdascermatchallenge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
