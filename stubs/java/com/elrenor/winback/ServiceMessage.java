// Stand-in for the re-engagement SDK (com.elrenor.winback), a plain stand-in: the SDK and its server are an ad
// service, not rebuilt. A worker and its result (or progress values) as MessageHandler receives them.
package com.elrenor.winback;

class ServiceMessage {

    final AsyncWorker target;
    final Object[] args;

    ServiceMessage(AsyncWorker iTarget, Object... iArgs) {
        target = iTarget;
        args = iArgs;
    }
}
