package com.cyleren.android.ads.vast;

import static org.junit.Assert.*;

import android.app.Application;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.cyleren.android.ads.common.vast.controller.VastAdController;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.RuntimeEnvironment.getApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VastVideoViewTest {

    @Test
    public void progressTrackerFiresEachQuartileOnce() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> hits = new Vector<>();
        server.createContext("/", e -> {
            hits.add(e.getRequestURI().getPath());
            e.sendResponseHeaders(200, -1);
        });
        server.start();
        String vast = "<VAST>";
        for (String event : new String[] {"firstQuartile", "midpoint", "thirdQuartile"}) {
            vast += "<Tracking event='" + event + "'>http://127.0.0.1:" + server.getAddress().getPort() + "/" + event + "</Tracking>";
        }
        VastAdController.getInstance().invokeParser(vast + "</VAST>", null);
        new VastProgressTracker().execute(new VastVideoView(getApplication()) {
            int position;

            public int getDuration() {
                return 1000;
            }

            public int getCurrentPosition() {
                return position += 100;
            }
        });
        Thread.sleep(1000);
        server.stop(0);
        Collections.sort(hits);
        assertEquals(Arrays.asList("/firstQuartile", "/midpoint", "/thirdQuartile"), hits);
    }

    @Test
    public void listenersActOnTheVideoView() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("v"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        VastVideoView view = new VastVideoView(getApplication());
        new VastBufferingListener(view).onBufferingUpdate(null, 40);
        MediaPlayer player = view.mediaPlayer = new MediaPlayer();
        player.setDataSource("v");
        player.prepare();
        MediaPlayer[] completed = new MediaPlayer[1];
        view.onCompletionListener = p -> completed[0] = p;
        new DialogCompletionListener(new VideoViewHolder(view)).onClick(null, 0);
        assertSame(player, completed[0]);
        SurfaceHolder holder = view.getHolder();
        VastSurfaceCallback callback = new VastSurfaceCallback(view);
        view.currentState = VastVideoView.STATE_SUSPEND;
        view.targetState = VastVideoView.STATE_RESUME;
        callback.surfaceCreated(holder);
        view.videoWidth = 320;
        view.videoHeight = 240;
        view.seekWhenPrepared = 5;
        callback.surfaceChanged(holder, 0, 100, 100);
        assertEquals(Arrays.asList(40, 100, 100, 3, 5), Arrays.asList(view.bufferPercentage, view.surfaceWidth,
                view.surfaceHeight, view.currentState, view.seekWhenPrepared));
        callback.surfaceChanged(holder, 0, 320, 240);
        assertEquals(0, view.seekWhenPrepared);
        callback.surfaceDestroyed(holder);
        assertNull(view.mediaPlayer);
        assertNull(view.surfaceHolder);
    }
}
