// Stand-in for Vungle's Authorizable: what a response handler is given to authorize with.
package com.vungle.publisher;

public interface Authorizable {
}
