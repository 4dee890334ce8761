/*
 * Checks that InfiniteRetryHttpResponseHandler can be written to a Parcel and rebuilt through its
 * CREATOR. After a handleResult call the handler is written, the parcel is rewound and read back.
 * The test expects CREATOR to return the very instance it keeps in its handler field, with f, g
 * and h still 1, 2 and 3.
 */
package com.vungle.publisher.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Parcel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InfiniteRetryHttpResponseHandlerTest {

    @Test
    public void creatorRebuildsHandlerFromParcel() throws Exception {
        InfiniteRetryHttpResponseHandler handler = new InfiniteRetryHttpResponseHandler();
        handler.f = 1;
        handler.g = 2;
        handler.h = 3;
        handler.handleResult(new HttpTransaction(), null, new HttpTransaction.Result());
        Parcel parcel = Parcel.obtain();
        handler.writeToParcel(parcel, 0);
        // Without rewinding, createFromParcel would start reading where the writing ended.
        parcel.setDataPosition(0);
        InfiniteRetryHttpResponseHandler back =
                (InfiniteRetryHttpResponseHandler) InfiniteRetryHttpResponseHandler.CREATOR.createFromParcel(parcel);
        assertSame(InfiniteRetryHttpResponseHandler.CREATOR.handler, back);
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(back.f, back.g, back.h));
    }
}
