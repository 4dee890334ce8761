// Stand-in for Vungle's Dagger 1 module: names the classes the Injector's graph hands out.
package com.vungle.publisher.inject;

import com.vungle.publisher.net.http.InfiniteRetryHttpResponseHandler;

import dagger.Module;

@Module(injects = InfiniteRetryHttpResponseHandler.Creator.class)
public class VungleModule {
}
