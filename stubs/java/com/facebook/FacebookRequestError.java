// Stand-in for the Facebook SDK's FacebookRequestError: why a graph request failed.
package com.facebook;

public class FacebookRequestError {

    private int mStatusCode;
    private String mMessage;

    FacebookRequestError(int iStatusCode, String iMessage) {
        mStatusCode = iStatusCode;
        mMessage = iMessage;
    }

    @Override
    public String toString() {
        return "{FacebookRequestError: statusCode: " + mStatusCode + ", message: " + mMessage + "}";
    }
}
