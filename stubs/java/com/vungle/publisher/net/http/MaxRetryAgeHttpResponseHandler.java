// Stand-in for Vungle's MaxRetryAgeHttpResponseHandler: a response handler with its retry fields,
// written to a Parcel and read back by readFromParcel.
package com.vungle.publisher.net.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.vungle.publisher.Authorizable;

import java.io.IOException;

import org.json.JSONException;

public abstract class MaxRetryAgeHttpResponseHandler implements Parcelable {

    protected int f;
    protected int g;
    protected int h;

    public abstract void handleResult(HttpTransaction iTransaction, Authorizable iAuthorizable,
            HttpTransaction.Result iHttpResult) throws IOException, JSONException;

    protected MaxRetryAgeHttpResponseHandler readFromParcel(Parcel iParcel) {
        f = iParcel.readInt();
        g = iParcel.readInt();
        h = iParcel.readInt();
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel iParcel, int iFlags) {
        iParcel.writeInt(f);
        iParcel.writeInt(g);
        iParcel.writeInt(h);
    }
}
