/*
 * Receives Android service bind callbacks and hands each to its ServiceConnectionManager. It logs
 * the event with the component name through the manager's logger, then posts a task to the
 * manager's handler, so the follow-up work runs on that handler's thread. Connecting posts a
 * ConnectedTask holding the binder; disconnecting posts a DisconnectedTask.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ServiceConnectionImpl implements ServiceConnection {
    public final ServiceConnectionManager manager;

    public ServiceConnectionImpl(ServiceConnectionManager connectionManager) {
        this.manager = connectionManager;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        ServiceConnectionManager connectionManager = this.manager;
        connectionManager.logger.log("ServiceConnectionImpl.onServiceConnected(%s)", componentName);
        // The binder travels inside the task and is used only when the handler runs it.
        ConnectedTask connectedTask = new ConnectedTask(this, iBinder);
        connectionManager.getHandler().post(connectedTask);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        ServiceConnectionManager connectionManager = this.manager;
        connectionManager.logger.log("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName);
        DisconnectedTask disconnectedTask = new DisconnectedTask(this);
        connectionManager.getHandler().post(disconnectedTask);
    }
}
