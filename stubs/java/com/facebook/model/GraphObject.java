// Stand-in for the Facebook SDK's GraphObject: the JSON object a graph request answered.
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {

    private JSONObject mJson;

    public GraphObject(JSONObject iJson) {
        mJson = iJson;
    }

    public Object getProperty(String iName) {
        return mJson.opt(iName);
    }

    @Override
    public String toString() {
        return mJson.toString();
    }
}
