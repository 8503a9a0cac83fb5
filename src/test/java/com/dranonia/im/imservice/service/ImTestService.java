package com.dranonia.im.imservice.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.imservice.callback.LoginManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import de.greenrobot.event.EventBus;

/** IMService for login tests: a real service that bindService hands to the app's connectors. */
public final class ImTestService {
    private static ServiceController<IMService> controller;

    private ImTestService() {
    }

    /** Creates IMService and makes bindService deliver it (as a fresh app start would). */
    public static IMService bind() {
        EventBus.getDefault().removeAllStickyEvents();
        Application app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildService(IMService.class).create();
        IMService service = controller.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMService.class),
                service.onBind(new Intent(app, IMService.class)));
        return service;
    }

    /** Ends the service as the system would when the app is closed (logs out, closes the database). */
    public static void stop() {
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
        DBInterface.getInstance().close();
        LoginManager.getInstance().reset();
        testing.TestServer.stopAppThreads();
        EventBus.getDefault().removeAllStickyEvents();
    }
}
