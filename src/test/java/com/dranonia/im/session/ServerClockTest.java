/*
 * Logs in through the login screen with IMService bound, then sets the server clock to a value far
 * from now. It advances the looper 302 seconds, past the five-minute period. It waits until the
 * clock reads within a minute of local wall time and checks that the elapsed-seconds counter was
 * restarted.
 */
package com.dranonia.im.session;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.dranonia.fabao.home.activity.LoginFabaoActivity;
import com.dranonia.im.imservice.callback.LoginManager;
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
import testing.TestServer;

/** Every five minutes of a login the app takes the server's clock again. */
@RunWith(RobolectricTestRunner.class)
public class ServerClockTest {
    private FabaoServer srv;

    @Before
    public void setUp() {
        srv = TestServer.start();
        ImTestService.bind();
    }

    @After
    public void tearDown() {
        ImTestService.stop();
        srv.stop();
    }

    @Test
    public void theClockIsSetFromTheServerAfterFiveMinutes() {
        LoginFabaoActivity a = Robolectric.buildActivity(LoginFabaoActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.login_name)).setText("13800000001");
        ((EditText) a.findViewById(R.id.login_pwd)).setText("123456");
        a.findViewById(R.id.login_submit).performClick();
        TestServer.idleUntil(() -> LoginManager.getInstance().getLoginState() == LoginEvent.LOGIN_OK);

        ServerClock clock = ServerClock.getInstance();
        // 1000 seconds after the epoch is decades behind, so only a fresh sync can bring the clock
        // within 60 seconds of now.
        clock.setServerTime(1000);
        // 302 s is just past five minutes, so the periodic resync is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(302));
        // Local wall-clock seconds, compared with the clock with a 60 s tolerance.
        int now = (int) (System.currentTimeMillis() / 1000);
        TestServer.idleUntil(() -> Math.abs(clock.currentTime() - now) < 60);
        // elapsedSeconds is read directly. A value under 60 shows the count restarted at the sync,
        // instead of still holding the 302 s advanced.
        assertTrue(clock.elapsedSeconds < 60);
    }
}
