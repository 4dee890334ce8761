package net.melvitia.cerdascermatchallenge.utils;

import android.os.SystemClock;

public class ImaginaryTimer {

    private long elapsed;
    private long startTime;
    private boolean running = false;

    public ImaginaryTimer(long iElapsed) {
        elapsed = iElapsed;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        running = true;
    }

    public void stop() {
        elapsed = getElapsed();
        running = false;
    }

    public long getElapsed() {
        if (running) {
            return elapsed + SystemClock.elapsedRealtime() - startTime;
        }
        return elapsed;
    }

    public int getSecods() {
        return (int) (getElapsed() / 1000);
    }
}
