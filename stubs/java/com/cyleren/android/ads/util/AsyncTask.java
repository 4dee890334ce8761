// Stand-in for the Cyleren ad SDK's util.AsyncTask: runs doInBackground(Object...) off the main thread until done
// or cancelled.
package com.cyleren.android.ads.util;

public abstract class AsyncTask {

    private volatile boolean cancelled = false;

    protected abstract Object doInBackground(Object... iParams);

    public void execute(final Object... iParams) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                doInBackground(iParams);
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
