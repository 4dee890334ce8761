package net.melvitia.cerdascermatchallenge.API;

import org.json.JSONArray;

public abstract class APIHandlerJSONArray {

    public abstract void onSuccess(JSONArray responses);

    public abstract void onFailure(String message);
}
