package net.melvitia.cerdascermatchallenge;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ConnectionFactory;

import java.util.*;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    Application app = RuntimeEnvironment.getApplication();

    {
        shadowOf(app).clearStartedServices();
    }

    List<String> sent() {
        List<String> messages = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (PushService.BROADCAST.equals(i.getAction())) messages.add(i.getStringExtra("message"));
        }
        return messages;
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150; i++) {
            shadowOf(getMainLooper()).idle();
            try {
                if (done.call()) return;
            } catch (Exception e) {
            }
            Thread.sleep(100);
        }
        fail();
    }

    @Test
    public void pushServiceSendsMessagesOnOrStopsWhenNoBroker() throws Exception {
        PushService.hostName = "127.0.0.1";
        PushService service = Robolectric.buildService(PushService.class).create().startCommand(0, 1).get();
        String q = CerdasCermat.installationID;
        Channel ch = new ConnectionFactory().newConnection().createChannel();
        await(() -> ch.getConnection().createChannel().consumerCount(q) > 0);
        ch.basicPublish(PushService.channelName, q, null, "m1".getBytes());
        ch.basicPublish(PushService.channelName, q, null, "m2".getBytes());
        await(() -> sent().size() == 2);
        assertEquals(Arrays.asList("m1", "m2"), sent());
        service.onDestroy();
        ch.queueDelete(q);
        ch.getConnection().close();

        PushService.hostName = "127.0.0.1:1";
        PushService failed = Robolectric.buildService(PushService.class).create().startCommand(0, 1).get();
        await(() -> shadowOf(failed).isStoppedBySelf());
    }

    Intent gcm(String... extras) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        new GcmBroadcastReceiver().onReceive(app, intent);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
        shadowOf(getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void gcmPushIsBroadcastOrStartsPushService() {
        assertNull(gcm("push_type", "push", "message", "hi"));
        gcm("message_type", "send_error", "push_type", "push", "message", "x");
        assertEquals(Arrays.asList("hi"), sent());
        assertEquals(PushService.class.getName(), gcm("push_type", "start_service").getComponent().getClassName());
    }

    @Test
    public void connectivityStartsAndStopsPushService() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        UpdateConnectionReceiver receiver = new UpdateConnectionReceiver();
        receiver.onReceive(app, null);
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, false));
        receiver.onReceive(app, null);
        assertNull(shadowOf(app).getNextStoppedService());
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, PushService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(info));
        receiver.onReceive(app, null);
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void trackerHitsCarryScreenAndEventValues() {
        CerdasCermat cc = (CerdasCermat) app;
        Tracker t = cc.getTracker(CerdasCermat.TrackerName.APP_TRACKER);
        assertSame(t, cc.getTracker(CerdasCermat.TrackerName.APP_TRACKER));
        t.setScreenName("Screen Playing");
        t.send(new HitBuilders.AppViewBuilder().build());
        cc.getTracker(CerdasCermat.TrackerName.GLOBAL_TRACKER)
                .send(new HitBuilders.EventBuilder().setCategory("Gameplay").setAction("Close game").build());
        String logs = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) logs += item.msg + "\n";
        assertTrue(logs, logs.matches("(?s)UA-00000000-0 .*\"screenName\":\"Screen Playing\".*\n"
                + "UA-00000000-1 .*\"action\":\"Close game\".*"));
    }
}
