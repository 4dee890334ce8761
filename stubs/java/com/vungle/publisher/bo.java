// Stand-in for Vungle's (obfuscated) bo: the authorizable a response handler is given.
package com.vungle.publisher;

public interface bo {
}
