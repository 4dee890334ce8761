// Stand-in for the re-engagement SDK (com.elrenor.winback), a plain stand-in: the SDK and its server are an ad
// service, not rebuilt. SettingsStore keeps the SDK's settings in SharedPreferences as text; put(key, value)
// calls chain and commit() saves them and ends the chain. JSON values come back from getMap as Map and List.
package com.elrenor.winback;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * One instance is kept per application context and is remade when a different one is passed. Puts
 * from any caller go into one pending editor until the next commit, and reads see only committed
 * values. Text that is not a number makes getLong and getInt throw NumberFormatException. getMap
 * logs and returns null for text that is not a JSON object.
 */
public class SettingsStore {

    private static SettingsStore instance;

    private final Context context;
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private SettingsStore(Context iContext) {
        context = iContext;
        preferences = iContext.getSharedPreferences("winback_settings", Context.MODE_PRIVATE);
    }

    public static synchronized SettingsStore getInstance(Context iContext) {
        final Context app = iContext.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new SettingsStore(app);
        }
        return instance;
    }

    public synchronized SettingsStore put(String iKey, Object iValue) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.putString(iKey, iValue == null ? null : String.valueOf(iValue));
        return this;
    }

    public synchronized void commit() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }

    public String getString(String iKey) {
        return getString(iKey, null);
    }

    public String getString(String iKey, String iDefault) {
        return preferences.getString(iKey, iDefault);
    }

    public long getLong(String iKey) {
        final String value = getString(iKey);
        return value == null ? 0 : Long.parseLong(value);
    }

    public int getInt(String iKey) {
        return getInt(iKey, 0);
    }

    public int getInt(String iKey, int iDefault) {
        final String value = getString(iKey);
        return value == null ? iDefault : Integer.parseInt(value);
    }

    public boolean getBoolean(String iKey) {
        return getBoolean(iKey, false);
    }

    public boolean getBoolean(String iKey, boolean iDefault) {
        final String value = getString(iKey);
        return value == null ? iDefault : Boolean.parseBoolean(value);
    }

    public HashMap getMap(String iKey) {
        final String value = getString(iKey);
        try {
            return value == null ? null : toMap(new JSONObject(value));
        } catch (JSONException e) {
            Log.w(WinbackService.TAG, "setting " + iKey + " is not a JSON object", e);
            return null;
        }
    }

    private static HashMap toMap(JSONObject iObject) throws JSONException {
        final HashMap map = new HashMap();
        for (Iterator<String> keys = iObject.keys(); keys.hasNext(); ) {
            final String key = keys.next();
            map.put(key, toValue(iObject.get(key)));
        }
        return map;
    }

    private static Object toValue(Object iValue) throws JSONException {
        if (iValue instanceof JSONObject) {
            return toMap((JSONObject) iValue);
        }
        if (iValue instanceof JSONArray) {
            final JSONArray array = (JSONArray) iValue;
            final ArrayList list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        return iValue;
    }
}
