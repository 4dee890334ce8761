package com.elrenor.winback;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {

    @Override
    public void handleMessage(final Message msg) {
        final ServiceMessage serviceMessage = (ServiceMessage) msg.obj;
        switch (msg.what) {
            case 1:
                serviceMessage.target.finish(serviceMessage.args[0]);
                break;
            case 2:
                serviceMessage.target.onProgressUpdate(serviceMessage.args);
                break;
        }
    }
}
