// Stand-in for Vungle's HttpTransaction and its (obfuscated) result type a_2.
package com.vungle.publisher.net.http;

public class HttpTransaction {

    public static class a_2 {
    }
}
