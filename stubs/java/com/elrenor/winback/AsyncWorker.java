// Stand-in for the re-engagement SDK (com.elrenor.winback), a plain stand-in: the SDK and its server are an ad
// service, not rebuilt. AsyncWorker runs doInBackground on the SDK's serial worker thread and hands the result
// to finish on the main thread through MessageHandler.
package com.elrenor.winback;

import android.os.Message;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract class AsyncWorker<Params, Progress, Result> {

    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    protected abstract Result doInBackground(Params... iParams);

    protected void onProgressUpdate(Progress... iValues) {
    }

    void finish(Result iResult) {
        Log.v(WinbackService.TAG, getClass().getSimpleName() + " finished");
    }

    public AsyncWorker<Params, Progress, Result> execute(final Params... iParams) {
        final MessageHandler handler = new MessageHandler();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(iParams);
                Message.obtain(handler, 1, new ServiceMessage(AsyncWorker.this, result)).sendToTarget();
            }
        });
        return this;
    }
}
