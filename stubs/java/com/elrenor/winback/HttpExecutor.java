// Stand-in for the re-engagement SDK (com.elrenor.winback), a plain stand-in: the SDK and its server are an ad
// service, not rebuilt. HttpExecutor GETs a request's URL; status codes: 100000 fetched, 100001 up to date
// (HTTP 304), 100002 the server answered with an error, 100003 the answer could not be read, 100004 server
// not reached.
package com.elrenor.winback;

import android.util.Log;

import com.elrenor.winback.utils.io.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpExecutor {

    public HttpResponse execute(HttpRequest iRequest) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(iRequest.url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                connection.connect();
            } catch (IOException e) {
                Log.w(WinbackService.TAG, "server not reached: " + iRequest.url, e);
                return new HttpResponse(100004, null);
            }
            final int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                return new HttpResponse(100001, null);
            }
            if (code != HttpURLConnection.HTTP_OK) {
                Log.w(WinbackService.TAG, "server answered " + code + ": " + iRequest.url);
                return new HttpResponse(100002, null);
            }
            final InputStream in = connection.getInputStream();
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new HttpResponse(100000, out.toString("UTF-8"));
        } catch (IOException e) {
            Log.w(WinbackService.TAG, "request failed: " + iRequest.url, e);
            return new HttpResponse(100003, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
