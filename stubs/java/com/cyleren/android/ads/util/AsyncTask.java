// Stand-in for the Cyleren ad SDK's util.AsyncTask: runs a(Object...) off the main thread until done
// or cancelled.
package com.cyleren.android.ads.util;

public abstract class AsyncTask {

    private volatile boolean cancelled = false;

    protected abstract Object a(Object... iParams);

    public void execute(final Object... iParams) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                a(iParams);
            }
        }).start();
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
