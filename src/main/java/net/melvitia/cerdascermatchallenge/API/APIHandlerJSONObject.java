package net.melvitia.cerdascermatchallenge.API;

import org.json.JSONObject;

public abstract class APIHandlerJSONObject {

    public abstract void onSuccess(JSONObject responses);

    public abstract void onFailure(String message);
}
