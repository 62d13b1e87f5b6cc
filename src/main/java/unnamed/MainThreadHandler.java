/*
 * Lazily created singleton that sets up a Handler on the main looper. The handler accepts messages
 * whose what is 0 and throws NullPointerException if such a message has no payload. Messages with
 * any other what return false, which leaves them to Handler's own handleMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MainThreadHandler {
    public static MainThreadHandler instance;
    public final Object lock = new Object();

    public MainThreadHandler() {
        // The Handler is not kept in a field.
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                if (message.what != 0) {
                    return false;
                }
                MainThreadHandler handler = MainThreadHandler.this;
                // A non-null obj that is not a MessagePayload throws ClassCastException here.
                MessagePayload messagePayload = (MessagePayload) message.obj;
                synchronized (handler.lock) {
                    // A message without a payload is rejected.
                    if (messagePayload == null) {
                        throw new NullPointerException();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static MainThreadHandler getInstance() {
        MainThreadHandler mainThreadHandler = instance;
        if (mainThreadHandler == null) {
            mainThreadHandler = new MainThreadHandler();
            instance = mainThreadHandler;
        }
        return mainThreadHandler;
    }

    public static final class MessagePayload {
    }
}
