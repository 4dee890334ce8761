// Stand-in for the Facebook SDK's HttpMethod: the HTTP method of a graph request.
package com.facebook;

public enum HttpMethod {
    GET
}
