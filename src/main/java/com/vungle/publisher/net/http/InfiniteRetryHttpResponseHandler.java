/*
 * Response handler that zeroes the inherited fields h, f and g at construction and does nothing
 * with results. Its Parcelable creator rebuilds instances by delegating to an injected singleton
 * handler.
 */
package com.vungle.publisher.net.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.vungle.publisher.Authorizable;
import com.vungle.publisher.inject.Injector;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;

/**
 * HTTP response handler that retries without limits.
 */
@Singleton
public class InfiniteRetryHttpResponseHandler extends MaxRetryAgeHttpResponseHandler {

    public static final Creator CREATOR;
    static {
        // CREATOR is pulled from the Injector's object graph during class loading, so the Injector
        // must be ready before this class is first used.
        CREATOR = Injector.getInstance().objectGraph.get(Creator.class);
    }

    @Inject
    public InfiniteRetryHttpResponseHandler() {
        h = 0;
        f = 0;
        g = 0;
    }

    @Override
    public void handleResult (
            HttpTransaction transaction, Authorizable authorizable,
            HttpTransaction.Result httpResult) throws IOException, JSONException
    {
        // no-op
    }

    @Singleton
    public static class Creator implements Parcelable.Creator {

        @Inject
        InfiniteRetryHttpResponseHandler handler;

        @Override
        public Object createFromParcel(Parcel in) {
            // Parsing is delegated to the injected handler's readFromParcel rather than done here.
            return handler.readFromParcel(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new InfiniteRetryHttpResponseHandler[size];
        }
    }
}
