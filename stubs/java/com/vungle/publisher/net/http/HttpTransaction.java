// Stand-in for Vungle's HttpTransaction and its Result.
package com.vungle.publisher.net.http;

public class HttpTransaction {

    public static class Result {
    }
}
