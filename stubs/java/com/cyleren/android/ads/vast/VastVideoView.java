// Stand-in for the Cyleren ad SDK's VastVideoView: a SurfaceView playing a VAST video through a
// MediaPlayer, with the (obfuscated) state fields its listeners and surface callback use.
package com.cyleren.android.ads.vast;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

public class VastVideoView extends SurfaceView {

    static final int STATE_IDLE = 0;
    static final int STATE_PLAYING = 3;

    int d = STATE_IDLE;       // current state (6 suspended)
    int e = STATE_IDLE;       // target state (7 resume)
    SurfaceHolder f;          // surface holder
    MediaPlayer g;            // player
    int h, i;                 // video width, height
    int j, k;                 // surface width, height
    MediaController l;        // media controller
    MediaPlayer.OnCompletionListener m;
    int o;                    // buffered percent
    int q;                    // position to seek to when playback starts

    public VastVideoView(Context iContext) {
        super(iContext);
        getHolder().addCallback(new VastSurfaceCallback(this));
    }

    public int getDuration() {
        return g != null ? g.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return g != null ? g.getCurrentPosition() : 0;
    }

    public void seekTo(int iMsec) {
        if (g != null) {
            g.seekTo(iMsec);
            q = 0;
        } else {
            q = iMsec;
        }
    }

    public void start() {
        if (g != null) {
            g.start();
            d = STATE_PLAYING;
        }
        e = STATE_PLAYING;
    }

    public void resume() {
        start();
    }

    // attaches the player to the (new) surface
    void a() {
        if (g != null && f != null) {
            g.setDisplay(f);
        }
    }

    // releases the player
    static void access$4200(VastVideoView iView, boolean iClearTargetState) {
        if (iView.g != null) {
            iView.g.release();
            iView.g = null;
            iView.d = STATE_IDLE;
            if (iClearTargetState) {
                iView.e = STATE_IDLE;
            }
        }
    }
}
