// Stand-in for the Cyleren ad SDK's VastVideoView: a SurfaceView playing a VAST video through a
// MediaPlayer, with the state fields its listeners and surface callback use.
package com.cyleren.android.ads.vast;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

public class VastVideoView extends SurfaceView {

    static final int STATE_IDLE = 0;
    static final int STATE_PLAYING = 3;
    static final int STATE_SUSPEND = 6;
    static final int STATE_RESUME = 7;

    int currentState = STATE_IDLE;
    int targetState = STATE_IDLE;
    SurfaceHolder surfaceHolder;
    MediaPlayer mediaPlayer;
    int videoWidth, videoHeight;
    int surfaceWidth, surfaceHeight;
    MediaController mediaController;
    MediaPlayer.OnCompletionListener onCompletionListener;
    int bufferPercentage;
    int seekWhenPrepared;     // position to seek to when playback starts

    public VastVideoView(Context iContext) {
        super(iContext);
        getHolder().addCallback(new VastSurfaceCallback(this));
    }

    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int iMsec) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(iMsec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = iMsec;
        }
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    public void resume() {
        start();
    }

    // opens the video on the (new) surface: here, attaches the player to it
    void openVideo() {
        if (mediaPlayer != null && surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    // releases the player
    void release(boolean iClearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (iClearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }
}
