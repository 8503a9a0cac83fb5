/*
 * Covers automatic re-login in the IM layer after the connection is cut. Both tests log in through
 * the login screen, with IMService bound by ImTestService. The first drops the sockets on the
 * server side, waits for the client to notice, advances the looper three seconds and checks the
 * app is connected and online again. The second stops the whole server for forty looper seconds
 * and checks the message tab's login prompt. It then restarts the server on the same ports and
 * waits for the app to log in again and hide the prompt.
 */
package com.dranonia.im.imservice.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.dranonia.fabao.home.activity.LoginFabaoActivity;
import com.dranonia.im.imservice.event.LoginEvent;
import com.dranonia.im.imservice.service.ImTestService;
import com.dranonia.mfc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.FabaoServer;
import server.ImServer;
import testing.TestServer;

/** After the server drops the socket, the app logs in again by itself. */
@RunWith(RobolectricTestRunner.class)
public class ReconnectManagerTest {
    private FabaoServer srv;

    @Before
    public void setUp() {
        srv = TestServer.start();
        // Bound before any activity starts, so the login screen's service connection receives
        // IMService.
        ImTestService.bind();
    }

    @After
    public void tearDown() {
        ImTestService.stop();
        srv.stop();
    }

    @Test
    public void reconnectsAfterTheServerDropsTheSocket() {
        LoginFabaoActivity a = Robolectric.buildActivity(LoginFabaoActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.login_name)).setText("13800000001");
        ((EditText) a.findViewById(R.id.login_pwd)).setText("123456");
        a.findViewById(R.id.login_submit).performClick();
        // Login runs asynchronously, so the test idles until the login manager reports success.
        TestServer.idleUntil(() -> LoginManager.getInstance().getLoginState() == LoginEvent.LOGIN_OK);

        ImServer im = srv.area(ImServer.class);
        im.dropAll();
        // All three must hold together: the client socket closed, user 101 no longer online on the
        // server, and the login status at 5.
        TestServer.idleUntil(() -> !IMSocketManager.getInstance().isConnected() && !im.online("101")
                && LoginManager.getInstance().getLoginStatus() == 5);

        // Advances the main looper's clock three seconds, so any reconnect work posted with a
        // delay of up to that runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestServer.idleUntil(() -> LoginManager.getInstance().getLoginState() == LoginEvent.LOCAL_LOGIN_MSG_SERVICE);
        assertTrue(IMSocketManager.getInstance().isConnected());
        assertTrue(im.online("101"));
        // After the reconnect the login status is back at 1.
        assertEquals(1, LoginManager.getInstance().getLoginStatus());
    }

    /** With the server gone for 40 s the message tab asks for a login; once it is back the app logs in again by itself. */
    @Test
    public void logsInAgainAfterALongOutage() throws Exception {
        LoginFabaoActivity a = Robolectric.buildActivity(LoginFabaoActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.login_name)).setText("13800000001");
        ((EditText) a.findViewById(R.id.login_pwd)).setText("123456");
        a.findViewById(R.id.login_submit).performClick();
        TestServer.idleUntil(() -> LoginManager.getInstance().getLoginState() == LoginEvent.LOGIN_OK);
        com.dranonia.fabao.home.activity.MainActivity_Fabao main =
                Robolectric.buildActivity(com.dranonia.fabao.home.activity.MainActivity_Fabao.class).setup().get();
        main.findViewById(R.id.main_tab_message).performClick();
        android.view.View prompt = main.findViewById(R.id.un_login);

        // Both ports are saved so the restarted server listens where the app will reconnect.
        int httpPort = srv.port(), imPort = srv.area(ImServer.class).port();
        srv.stop();
        TestServer.idleUntil(() -> !IMSocketManager.getInstance().isConnected());
        // Forty one-second steps of looper time, each followed by a short real sleep so background
        // threads can run between steps.
        for (int s = 0; s < 40; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        // During the outage the message tab shows its login prompt.
        assertEquals(android.view.View.VISIBLE, prompt.getVisibility());

        // The static ImServer.port sets the IM port the restart binds to. It is reset to 0 right
        // after, so the value does not carry over.
        ImServer.port = imPort;
        srv = FabaoServer.start(httpPort);
        ImServer.port = 0;
        // Up to 90 looper seconds are allowed for the app's own retries to log in; the loop stops
        // as soon as it is logged in.
        for (int s = 0; s < 90 && !LoginManager.getInstance().isLoggedIn(); s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        // Both sides must agree: the app reports being logged in and the new server sees user 101
        // online.
        TestServer.idleUntil(() -> LoginManager.getInstance().isLoggedIn() && srv.area(ImServer.class).online("101"));
        // Once logged in again, the prompt is hidden.
        assertEquals(android.view.View.GONE, prompt.getVisibility());
    }
}
