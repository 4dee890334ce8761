package net.melvitia.cerdascermatchallenge.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import net.melvitia.cerdascermatchallenge.R;

public class MusicManager {

    private static final String TAG = "MusicManager";
    private static final String KEY = "CerdasCermat";
    /** Sounds 1 to 8: tick, right, wrong, question, time running out, win, lose, opponent found. */
    private static final int[] SOUNDS = {R.raw.sound_tick, R.raw.sound_right, R.raw.sound_wrong,
            R.raw.sound_question, R.raw.sound_hurry, R.raw.sound_win, R.raw.sound_lose, R.raw.sound_opponent};
    private static boolean mute = false;
    private static MediaPlayer player;

    public static boolean isMute(Context iContext) {
        mute = iContext.getSharedPreferences(KEY, Context.MODE_PRIVATE).getBoolean("mute", false);
        return mute;
    }

    public static void start(Context iContext, int iSound) {
        if (mute || iContext == null) {
            return;
        }
        release();
        player = MediaPlayer.create(iContext, SOUNDS[iSound - 1]);
        if (player == null) {
            Log.w(TAG, "Sound " + iSound + " cannot be played");
            return;
        }
        player.start();
    }

    public static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
