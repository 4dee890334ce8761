package net.melvitia.cerdascermatchallenge.API;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class API {

    private static final String TAG = "API";
    public static String baseUrl = "http://127.0.0.1:8080";
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void loginGuest(String iInstallationId, APIHandlerJSONObject iHandler) {
        RequestParams params = new RequestParams("installation_id", iInstallationId);
        client.post(null, baseUrl + "/login/guest", params, new Reply(iHandler, null));
    }

    public static void getCategories(String iToken, APIHandlerJSONArray iHandler) {
        client.get(null, baseUrl + "/categories", new RequestParams("token", iToken), new Reply(null, iHandler));
    }

    public static void createGame(String iToken, JSONObject iGame, APIHandlerJSONObject iHandler) {
        RequestParams params = new RequestParams("token", iToken);
        Iterator<String> keys = iGame.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, iGame.optString(key));
        }
        client.post(null, baseUrl + "/games", params, new Reply(iHandler, null));
    }

    public static void playGame(String iToken, String iGameId, APIHandlerJSONObject iHandler) {
        client.get(null, baseUrl + "/games/" + iGameId, new RequestParams("token", iToken), new Reply(iHandler, null));
    }

    public static void cancelGame(String iToken, String iGameId, APIHandlerJSONObject iHandler) {
        client.post(null, baseUrl + "/games/" + iGameId + "/cancel", new RequestParams("token", iToken), new Reply(iHandler, null));
    }

    public static void leaveGame(String iToken, String iGameId, APIHandlerJSONObject iHandler) {
        client.post(null, baseUrl + "/games/" + iGameId + "/leave", new RequestParams("token", iToken), new Reply(iHandler, null));
    }

    public static void submitAnswers(Context iContext, String iToken, String iGameId, JSONArray iAnswers, APIHandlerJSONObject iHandler) {
        RequestParams params = new RequestParams("token", iToken);
        params.put("answers", iAnswers.toString());
        client.post(iContext, baseUrl + "/games/" + iGameId + "/answers", params, new Reply(iHandler, null));
    }

    public static void getRandomOpponents(String iToken, APIHandlerJSONArray iHandler) {
        client.get(null, baseUrl + "/opponents/random", new RequestParams("token", iToken), new Reply(null, iHandler));
    }

    public static void cancelRequest(Context iContext) {
        client.cancelRequests(iContext, true);
    }

    /** Parses the server's reply on the main thread and hands it to the caller's handler. */
    private static class Reply extends TextHttpResponseHandler {
        private final APIHandlerJSONObject objectHandler;
        private final APIHandlerJSONArray arrayHandler;

        Reply(APIHandlerJSONObject iObjectHandler, APIHandlerJSONArray iArrayHandler) {
            objectHandler = iObjectHandler;
            arrayHandler = iArrayHandler;
        }

        @Override
        public void onSuccess(int iStatusCode, Header[] iHeaders, String iResponse) {
            try {
                if (objectHandler != null) {
                    objectHandler.onSuccess(new JSONObject(iResponse));
                } else {
                    arrayHandler.onSuccess(new JSONArray(iResponse));
                }
            } catch (JSONException e) {
                fail("Bad response: " + e.getMessage());
            }
        }

        @Override
        public void onFailure(int iStatusCode, Header[] iHeaders, String iResponse, Throwable iError) {
            fail(iStatusCode + " " + (iResponse != null ? iResponse : String.valueOf(iError)));
        }

        private void fail(String iMessage) {
            Log.e(TAG, iMessage);
            if (objectHandler != null) {
                objectHandler.onFailure(iMessage);
            } else {
                arrayHandler.onFailure(iMessage);
            }
        }
    }
}
