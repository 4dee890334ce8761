package com.elrenor.winback;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import net.melvitia.cerdascermatchallenge.API.API;
import net.melvitia.cerdascermatchallenge.TestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WinbackTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsStore set = SettingsStore.getInstance(app);
    private final WinbackService svc = Robolectric.setupService(WinbackService.class);

    private void drain() throws Exception {
        AsyncWorker.EXECUTOR.submit(() -> { }).get();
        shadowOf(getMainLooper()).idle();
    }

    private void start(Intent iIntent) throws Exception {
        Robolectric.buildService(WinbackService.class, iIntent).create().startCommand(0, 1);
        drain();
    }

    private void start(String iAction, String iKey, Object iValue, Boolean iCustom) throws Exception {
        final Bundle b = new Bundle();
        if (iCustom != null) b.putBoolean("custom_eula", iCustom);
        if (iValue instanceof Boolean) b.putBoolean(iKey, (Boolean) iValue); else b.putString(iKey, (String) iValue);
        start(WinbackService.createIntent(app, b, WinbackService.action(app, iAction), null));
    }

    private Intent page() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void init() throws Exception {
        TestHelper.startServer();
        set.put("base_url", API.baseUrl).commit();
        Winback.init(app);
        start(shadowOf(app).getNextStartedService());
    }

    @Test
    public void initRunsStartUpTasks() throws Exception {
        init();
        assertNotNull(page());
        assertEquals(86400000, set.getLong("config_refresh"));
        assertTrue(new WatcherLauncher(app).isWatcherRunning());
    }

    @Test
    public void eulaPageAcceptEndsTheEulaCheck() throws Exception {
        init();
        final ElrenorActivity eula = Robolectric.buildActivity(ElrenorActivity.class, page()).setup().get();
        eula.findViewById(android.R.id.button1).performClick();
        assertTrue(eula.isFinishing());
        final Intent change = shadowOf(app).getNextStartedService();
        assertEquals(WinbackService.action(app, "EULA_CHANGE"), change.getAction());
        assertTrue(change.getBooleanExtra("eula_status", false));
        start(change);
        init();
        assertNull(page());
    }

    private ScheduledAlarm alarm;

    private long sync(String iBaseUrl, String iSegment, boolean iBoot) throws Exception {
        set.put("base_url", iBaseUrl).put("user_segment", iSegment).commit();
        start("CONFIGURATION_SYNC", "from_boot", iBoot, null);
        alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        return alarm == null ? -1 : Math.round((alarm.triggerAtTime - System.currentTimeMillis()) / 60000.0);
    }

    @Test
    public void configSync() throws Exception {
        TestHelper.startServer();
        assertEquals(1440, sync(API.baseUrl, "s1", false));
        assertEquals(WinbackService.action(app, "CONFIGURATION_SYNC"), shadowOf(alarm.operation).getSavedIntent().getAction());
        set.put("client_id", "mine").put("force_interval", true).commit();
        assertEquals(-1, sync(API.baseUrl, "s1", false));
        assertEquals(-1, sync(API.baseUrl, "s2", false));
        assertEquals(1440, sync(API.baseUrl, "s2", true));
        assertEquals("mine", set.getString("client_id"));
        set.put("force_interval", false).commit();
        assertEquals(1440, sync(API.baseUrl, "s2", false));
        assertEquals("cc-client", set.getString("client_id"));
        assertEquals(10, sync("http://127.0.0.1:1", "s3", false));
        assertEquals("s2", set.getString("last_user_segment"));
        assertEquals(1440, sync(API.baseUrl + "/none", "s3", false));
    }

    @Test
    public void workerResultReturnsOnMainThread() throws Exception {
        final Object[] got = new Object[3];
        new AsyncWorker<String, Void, String>() {
            protected String doInBackground(String... p) { got[0] = Thread.currentThread(); return p[0] + "!"; }
            void finish(String r) { got[1] = r; got[2] = Thread.currentThread(); }
        }.execute("x");
        drain();
        assertEquals("x!", got[1]);
        assertSame(Looper.getMainLooper().getThread(), got[2]);
        assertNotSame(got[2], got[0]);
    }

    @Test
    public void eulaCheckShowsPageOnItsTurn() throws Exception {
        new EulaCheckTask(svc).execute(); drain();
        assertTrue(page().getStringExtra("url").contains("/winback/eula?package="));
        assertFalse(set.getBoolean("eula", true));
        set.put("eula_shows_amount", 4).commit();
        new EulaCheckTask(svc).execute(); drain();
        assertEquals(5, set.getInt("eula_shows_amount"));
        assertNull(page());
        new EulaCheckTask(svc).execute(); drain();
        assertNotNull(page());
        set.put("eula", true).commit();
        new EulaCheckTask(svc).execute(); drain();
        assertNull(page());
        assertEquals(5, set.getInt("eula_shows_amount"));
    }

    @Test
    public void eulaChangeKeepsStatusByCustomRule() throws Exception {
        start("EULA_CHANGE", "eula_status", false, true);
        assertEquals(1, set.getInt("eula_shows_amount"));
        set.put("eula", true).commit();
        start("EULA_CHANGE", "eula_status", false, true);
        assertTrue(set.getBoolean("eula"));
        assertEquals(1, set.getInt("eula_shows_amount"));
        start("EULA_CHANGE", "eula_status", false, false);
        assertFalse(set.getBoolean("eula", true));
        start("EULA_CHANGE", "eula_status", true, true);
        assertTrue(set.getBoolean("eula"));
        assertEquals(3, set.getInt("eula_shows_amount"));
    }

    @Test
    public void userSegmentIsNormalizedEncodedAppended() throws Exception {
        start("USER_SEGMENT", "user_segment", " a, ,b ", null);
        start("USER_SEGMENT", "user_segment", "c", null);
        assertEquals("a%2Cb,c", set.getString("user_segment"));
    }

    private boolean removed(String iPackage) throws Exception {
        new GlobalReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + iPackage)));
        start(shadowOf(app).getNextStartedService());
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(WinbackService.TAG))
            if (l.msg.startsWith("Performing Analytics for package " + iPackage + " ")) return true;
        return false;
    }

    @Test
    public void globalUninstall() throws Exception {
        set.put("base_url", "http://127.0.0.1:1").put("global_master_status", true).put("eula", true)
                .put("global_config", "{\"black_list\":[\"bad\"]}").commit();
        assertTrue(removed("bad"));
        assertNull(page());
        assertTrue(removed("good"));
        assertTrue(page().getDataString().contains("/winback/uninstall?package=" + app.getPackageName()));
        set.put("eula", false).put("global_master_status", false).put("global_master_package", "old").commit();
        assertFalse(removed("x"));
        assertNull(page());
        assertTrue(removed("old"));
        assertEquals(app.getPackageName(), set.getString("global_master_package"));
        assertTrue(set.getBoolean("global_master_status"));
    }

    @Test
    public void selfWatcherRestartsWithClientId() throws Exception {
        final WatcherLauncher w = new WatcherLauncher(app);
        new SelfWatcherTask(svc).execute(); drain();
        assertFalse(w.isWatcherRunning());
        w.startWatcher(new HttpRequest("old"), null);
        set.put("client_id", "c1").commit();
        new SelfWatcherTask(svc).execute(); drain();
        assertTrue(app.getSharedPreferences("winback_watcher", 0).getString("url", "").contains("client_id=c1"));
    }
}
