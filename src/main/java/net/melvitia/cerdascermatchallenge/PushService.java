package net.melvitia.cerdascermatchallenge;

import android.content.Intent;
import android.util.Log;

import rabbitpusher.services.RabbitReaderService;

public class PushService extends RabbitReaderService {

    private int counter = 1;
    public static final String BROADCAST = "net.melvitia.cerdascermatchallenge.PushService.BROADCAST";
    public static String PUSHSERVICE = "net.melvitia.cerdascermatchallenge.PushService";

    public static String channelName = "com.cerdascermatgames";
    public static String hostName = "push.example";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Let it continue running until it is stopped.
        super.onStartCommand(intent, flags, startId);
        Log.i("PushService", "Start service");
        return START_STICKY;
    }
    /**
     * here we can push data to any handler for this services
     */
    @Override
    public void onConnectionSuccessful() {

        isConnected = true;
        //start feeding messages
        feedQueue();
    }

    @Override
    public void onConnectionLost() {
        //connection lost
        isConnected = false;

        handleConnectionLost();
    }

    @Override
    public void onMessageReceived(String data) {
        //a new message is received
        Intent local = new Intent(BROADCAST);
        local.putExtra("message", data);
        sendOrderedBroadcast(local, null);
    }


    /**
     * Use it to get the name of where the messages are coming from
     * like exchange or queue name depending on your server settings
     */
    @Override
    public String getChannelName() {

        return channelName;
    }

    /**
     * call back on failure to connect
     */
    @Override
    public void onAttempConnectionFailed() {
        //failed to connect
        //we stop our self
        stopSelf();
    }

    /**
     * Provide the name of the Queue from where you want to
     * receive messages
     */
    @Override
    public String getQueueName() {
        return CerdasCermat.installationID;
    }

    /**
     * give the Hostname your rabbitMQserver is running on
     */
    @Override
    public String getHostName() {
        return hostName;
    }

    /**
     * Override this to provide a boolean value indicating
     * Running State of your component
     */
    @Override
    public boolean running() {
        return isConnected;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("PushService", "Stop Service");
    }
}
