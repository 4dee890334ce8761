// Stand-in for the Facebook SDK's Request: sends a graph request to the graph server at baseUrl
// off the main thread and hands the Response to the callback on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * The session and parameters are ignored, so the GET goes to baseUrl plus the graph path with no
 * access token or query, unlike the Facebook SDK. Status 400 or above becomes an error with that
 * status; any exception, a non-JSON body included, gives -1.
 */
public class Request {

    public static String baseUrl = "http://127.0.0.1:8080";

    private String mGraphPath;
    private HttpMethod mHttpMethod;
    private Callback mCallback;

    public interface Callback {
        void onCompleted(Response iResponse);
    }

    public Request(Session iSession, String iGraphPath, Bundle iParameters, HttpMethod iHttpMethod, Callback iCallback) {
        mGraphPath = iGraphPath;
        mHttpMethod = iHttpMethod;
        mCallback = iCallback;
    }

    public void executeAsync() {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Response response = execute();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onCompleted(response);
                    }
                });
            }
        }).start();
    }

    private Response execute() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + mGraphPath).openConnection();
            connection.setRequestMethod(mHttpMethod.name());
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            connection.disconnect();
            if (status >= 400) {
                return new Response(null, new FacebookRequestError(status, body.toString("UTF-8")));
            }
            return new Response(new GraphObject(new JSONObject(body.toString("UTF-8"))), null);
        } catch (Exception e) {
            return new Response(null, new FacebookRequestError(-1, e.toString()));
        }
    }
}
