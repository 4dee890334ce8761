/*
 * Lazily created singleton that keeps the logged-in user as a JSON string and a guest-login
 * timestamp in a private SharedPreferences file named CerdasCermat. It also offers a static
 * internet check that resolves a host name. saveUser and getUser round-trip the user through its
 * string form, and logout removes only that entry.
 */
package net.melvitia.cerdascermatchallenge;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class CCManager{

    private static CCManager instance;
    private final String KEY = "CerdasCermat";
    public static String channel = "cerdascermat";
    public static String internetCheckHost = "google.com";

    public static CCManager getInstance(){
        if (instance == null){
            instance = new CCManager();
        }
        return instance;
    }

    private CCManager (){

    }


    public void saveUser(Context context, JSONObject user){
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("user", user.toString());
        // commit writes synchronously, so a getUser right afterwards sees the new value.
        edit.commit();
    }

    public JSONObject getUser(Context context){
        JSONObject result = null;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
            String res = sharedPreferences.getString("user", "");
            // A missing entry, text that fails to parse as JSON, or a null context all leave the
            // result null.
            if (res.equalsIgnoreCase("") == false){
                try {
                    result = new JSONObject(res);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public void logout(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove("user");
        edit.commit();
    }

    public static boolean hasInternetAccess(Context context) {
        boolean result = false;
        try {
            // This is a blocking DNS lookup. Any failure lands in the catch and yields false,
            // while any successful resolution yields true. Callers run it off the main thread, as
            // ChooseCategoryActvity does.
            InetAddress ipAddress = InetAddress.getByName(internetCheckHost);
            if (ipAddress.equals("")) {
                result = false;
            } else {
                result = true;
            }
        } catch (IOException e) {
            Log.e("Network Status", "Error checking internet connection", e);
        }
        return result;
    }

    public void logGuestLogin(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong("last_login", System.currentTimeMillis());
        edit.commit();
    }

    public long getLastGuestLogin(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        // With no stored login the current time is returned, so a first call looks like a login
        // that happened just now.
        return sharedPreferences.getLong("last_login", System.currentTimeMillis());
    }
}
