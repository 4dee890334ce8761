// Replacement for rabbitpusher's RabbitReaderService (not served by any registry), over amqp-client:
// a Service that connects to the RabbitMQ broker at getHostName() ("host" or "host:port") off the main
// thread, consumes the queue getQueueName() bound to the direct exchange getChannelName() (routing key:
// the queue name) and calls its subclass back on the main thread.
package rabbitpusher.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.rabbitmq.client.Address;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.ShutdownListener;
import com.rabbitmq.client.ShutdownSignalException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class RabbitReaderService extends Service {

    private static final String TAG = "RabbitReaderService";

    protected boolean isConnected;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    private boolean mStarted;
    private volatile Connection mConnection;
    private Channel mChannel;

    public abstract void onConnectionSuccessful();

    public abstract void onConnectionLost();

    public abstract void onMessageReceived(String iData);

    public abstract void onAttempConnectionFailed();

    public abstract String getChannelName();

    public abstract String getQueueName();

    public abstract String getHostName();

    public abstract boolean running();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!mStarted) {
            mStarted = true;
            connect();
        }
        return START_STICKY;
    }

    private void connect() {
        final String hostName = getHostName();
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ConnectionFactory factory = new ConnectionFactory();
                    factory.setAutomaticRecoveryEnabled(false);
                    mConnection = factory.newConnection(new Address[]{Address.parseAddress(hostName)});
                    mChannel = mConnection.createChannel();
                    mConnection.addShutdownListener(new ShutdownListener() {
                        @Override
                        public void shutdownCompleted(ShutdownSignalException iCause) {
                            if (!iCause.isInitiatedByApplication()) {
                                Log.w(TAG, "connection lost", iCause);
                                mConnection = null;
                                onMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onConnectionLost();
                                    }
                                });
                            }
                        }
                    });
                    onMainThread(new Runnable() {
                        @Override
                        public void run() {
                            onConnectionSuccessful();
                        }
                    });
                } catch (Exception e) {
                    Log.w(TAG, "can't connect to " + hostName, e);
                    mConnection = null;
                    onMainThread(new Runnable() {
                        @Override
                        public void run() {
                            onAttempConnectionFailed();
                        }
                    });
                }
            }
        });
    }

    private void onMainThread(Runnable iRunnable) {
        mMainHandler.post(iRunnable);
    }

    /**
     * Declares the queue, binds it to the exchange and hands each message's body to onMessageReceived.
     */
    protected void feedQueue() {
        final String queue = getQueueName();
        final String exchange = getChannelName();
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mChannel.exchangeDeclare(exchange, "direct", true);
                    mChannel.queueDeclare(queue, true, false, false, null);
                    mChannel.queueBind(queue, exchange, queue);
                    mChannel.basicConsume(queue, true, new DefaultConsumer(mChannel) {
                        @Override
                        public void handleDelivery(String iConsumerTag, Envelope iEnvelope,
                                                   AMQP.BasicProperties iProperties, byte[] iBody) {
                            final String data = new String(iBody, java.nio.charset.StandardCharsets.UTF_8);
                            onMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    onMessageReceived(data);
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    Log.w(TAG, "can't consume " + queue, e);
                }
            }
        });
    }

    /**
     * Connects again after onConnectionLost.
     */
    protected void handleConnectionLost() {
        connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mConnection != null) {
                        mConnection.close();
                    }
                } catch (Exception e) {
                    Log.w(TAG, "close", e);
                }
                mConnection = null;
            }
        });
        mWorker.shutdown();
        isConnected = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
