// Stand-in for the re-engagement SDK (com.elrenor.winback), a plain stand-in: the SDK and its server are an ad
// service, not rebuilt. HttpResponse is the SDK's status code of a request (HttpExecutor's codes) and the body.
package com.elrenor.winback.utils.io;

public class HttpResponse {

    public final int statusCode;
    public final String body;

    public HttpResponse(int iStatusCode, String iBody) {
        statusCode = iStatusCode;
        body = iBody;
    }
}
