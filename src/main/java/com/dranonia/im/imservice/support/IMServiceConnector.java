/*
 * Wraps Android service binding so a screen can reach IMService. connect starts and binds the
 * service; the ServiceConnection stores the instance from the binder and then calls the two
 * connected hooks in that order; disconnect unbinds and drops the instance. Both hook pairs are
 * empty by default and run on each connect or disconnect callback.
 */
package com.dranonia.im.imservice.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.imservice.service.IMService;

/**
 * Binds a screen to IMService. Subclasses override onIMServiceConnected (or onServiceConnected)
 * and read the service with getIMService().
 */
public abstract class IMServiceConnector {

    private IMService imService;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // If the binder is not an IMServiceBinder, imService is not set but the hooks still
            // run, so they must check getIMService() for null.
            if (binder instanceof IMService.IMServiceBinder) {
                imService = ((IMService.IMServiceBinder) binder).getService();
            }
            Logger.debug("IMServiceConnector", "im#onService(im)Connected");
            onIMServiceConnected();
            IMServiceConnector.this.onServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            imService = null;
            onIMServiceDisconnected();
            IMServiceConnector.this.onServiceDisconnected();
        }
    };

    /** Starts IMService (it keeps running) and binds to it. */
    public boolean connect(Context ctx) {
        Intent intent = new Intent(ctx, IMService.class);
        // Starting before binding keeps the service running after unbindService. A bound-only
        // service stops once its last client unbinds.
        ctx.startService(intent);
        bound = ctx.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        return bound;
    }

    public void disconnect(Context ctx) {
        // bound guards unbindService, which throws IllegalArgumentException for a connection that
        // is not registered. A repeated disconnect therefore does nothing.
        if (bound) {
            bound = false;
            ctx.unbindService(connection);
        }
        // Cleared here because onServiceDisconnected is not called on a normal unbind.
        imService = null;
    }

    public IMService getIMService() {
        return imService;
    }

    public IMService getService() {
        return imService;
    }

    public void onIMServiceConnected() {
    }

    public void onServiceConnected() {
    }

    public void onIMServiceDisconnected() {
    }

    public void onServiceDisconnected() {
    }
}
