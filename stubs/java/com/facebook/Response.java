// Stand-in for the Facebook SDK's Response: a graph request's answer, or its error.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {

    private GraphObject mGraphObject;
    private FacebookRequestError mError;

    Response(GraphObject iGraphObject, FacebookRequestError iError) {
        mGraphObject = iGraphObject;
        mError = iError;
    }

    public FacebookRequestError getError() {
        return mError;
    }

    public GraphObject getGraphObject() {
        return mGraphObject;
    }

    @Override
    public String toString() {
        return "{Response: graphObject: " + mGraphObject + ", error: " + mError + "}";
    }
}
