/*
 * Drives the login screen under Robolectric against a test server. Each test builds the activity,
 * types into its fields and clicks, then polls with TestServer.idleUntil until the login manager
 * reaches the awaited state. Started screens are read from the application's shadow, and
 * lastStarted both finds the latest one and empties that queue so earlier starts do not leak into
 * later checks. State is shared through the LoginManager, UserSession and IMSocketManager
 * singletons and through srv, which setUp starts and tearDown stops after the IM service is
 * stopped.
 */
package com.dranonia.fabao.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dranonia.im.imservice.callback.IMSocketManager;
import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.imservice.event.DisconnectEvent;
import com.dranonia.im.imservice.event.LoginEvent;
import com.dranonia.im.imservice.service.ImTestService;
import com.dranonia.im.session.UserSession;
import com.dranonia.im.ui.ImPeer;
import com.dranonia.im.ui.activity.LoginUserTypeActivity;
import com.dranonia.mfc.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.FabaoServer;
import server.ImServer;
import testing.TestServer;

/** Login screen: register (each user type), log in, wrong password, kick-out, and the later auto-login. */
@RunWith(RobolectricTestRunner.class)
public class LoginFabaoActivityTest {
    private FabaoServer srv;

    /**
     * The server is started before the IM service is bound, and tearDown undoes the two in reverse
     * order.
     */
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

    /**
     * The idle after setup lets any work the activity queued at startup run before the caller
     * reads or types into its views.
     */
    private static LoginFabaoActivity open() {
        LoginFabaoActivity a = Robolectric.buildActivity(LoginFabaoActivity.class).setup().get();
        TestServer.idle();
        return a;
    }

    private static void type(LoginFabaoActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Logs in on the login tab and waits for the main screen to be started. */
    private static void login(String phone, String pwd) {
        LoginFabaoActivity a = open();
        type(a, R.id.login_name, phone);
        type(a, R.id.login_pwd, pwd);
        a.findViewById(R.id.login_submit).performClick();
        // Login completes asynchronously, so a click alone proves nothing. The test polls until
        // the manager reports logged in, and only then reads the started-screen queue.
        TestServer.idleUntil(() -> LoginManager.getInstance().isLoggedIn());
        assertEquals(MainActivity_Fabao.class.getName(), lastStarted().getComponent().getClassName());
    }

    /** The activity started last (and forgets the started ones). */
    private static Intent lastStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent last = null;
        // Each getNextStartedActivity call removes the intent it returns. The loop therefore keeps
        // the latest intent and leaves the queue empty, and it returns null when nothing was
        // started.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            last = i;
        }
        return last;
    }

    @Test
    public void registersAsEachUserTypeAndIsLoggedIn() {
        // The loop index is used as the expected user type, so rows 0, 1 and 2 must be stored as
        // userType 0, 1 and 2. It also makes each account unique; for example, type 2 registers
        // 13900000012 with secret2.
        int[] rows = {R.id.login_usertype_personal, R.id.login_usertype_enterprise, R.id.login_usertype_lawyer};
        for (int type = 0; type < rows.length; type++) {
            LoginFabaoActivity a = open();
            a.findViewById(R.id.btn_register).performClick();
            type(a, R.id.register_phone, "1390000001" + type);
            type(a, R.id.register_pwd, "secret" + type);
            a.findViewById(R.id.register_usertype).performClick();
            // The chooser is started for a result and its intent is kept so the result can be
            // handed back. Draining the application queue here keeps the chooser's start from
            // being what the check after login finds.
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            lastStarted();
            LoginUserTypeActivity chooser = Robolectric.buildActivity(LoginUserTypeActivity.class, pick).setup().get();
            chooser.findViewById(rows[type]).performClick();
            chooser.findViewById(R.id.login_usertype_next).performClick();
            // The chooser's result code and intent are delivered to the login activity by hand
            // before the registration is submitted.
            shadowOf(a).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
            a.findViewById(R.id.register_submit).performClick();

            TestServer.idleUntil(() -> LoginManager.getInstance().isLoggedIn());
            assertEquals(MainActivity_Fabao.class.getName(), lastStarted().getComponent().getClassName());
            JsonObject row = null;
            // Finds the stored user row by phone, keeping the last match. If nothing matches, row
            // stays null and the next assertion throws.
            for (JsonObject u : srv.store.table("users").values()) {
                if (("1390000001" + type).equals(u.get("phone").getAsString())) row = u;
            }
            assertEquals(type, row.get("userType").getAsInt());
            assertEquals(type, UserSession.getInstance().getLoginInfo().getUserType().intValue());
            // The server must map the client's session token to the same user id as the stored
            // row.
            assertEquals("the SOAP side knows the IM token", row.get("id").getAsString(),
                    srv.store.uidOf(UserSession.getInstance().getToken()));
            // Logging out and waiting for it makes each iteration start logged out. Without this,
            // the next iteration's login wait would pass at once.
            LoginManager.getInstance().logOut(DisconnectEvent.NORMAL);
            TestServer.idleUntil(() -> !LoginManager.getInstance().isLoggedIn());
        }
    }

    @Test
    public void wrongPasswordShowsTheError() {
        LoginFabaoActivity a = open();
        type(a, R.id.login_name, "13800000001");
        type(a, R.id.login_pwd, "654321");
        a.findViewById(R.id.login_submit).performClick();
        TextView error = (TextView) a.findViewById(R.id.login_error);
        String expected = a.getString(R.string.login_error_auth);
        // The error text appears asynchronously, so the test waits for it to equal the localized
        // resource string.
        TestServer.idleUntil(() -> expected.equals(error.getText().toString()));
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertNull(lastStarted());
    }

    @Test
    public void loginElsewhereSendsTheFirstDeviceBackToLogin() throws Exception {
        login("13800000002", "123456");
        String firstToken = UserSession.getInstance().getToken();
        Application app = RuntimeEnvironment.getApplication();
        // Drains the main screen's start so the wait below sees only what the second login causes.
        lastStarted();
        // A second client logs in with the same account; try-with-resources closes it when the
        // block ends.
        try (ImPeer other = new ImPeer(srv, "13800000002", "123456")) {
            TestServer.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent back = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginFabaoActivity.class.getName(), back.getComponent().getClassName());
            assertTrue(back.getBooleanExtra("OTHER_DEVICE_LOGIN", false));
            assertFalse(LoginManager.getInstance().isLoggedIn());
            assertNull("the first device's token ended", srv.store.uidOf(firstToken));
            // Replays the returned intent into a fresh login activity, which must show a dialog
            // that the labelled button dismisses.
            Robolectric.buildActivity(LoginFabaoActivity.class, back).setup();
            TestServer.idle();
            android.app.Dialog told = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(told.isShowing());
            com.dranonia.im.ui.ImFixture.clickDialogButton("确定");
            TestServer.idle();
            assertFalse(told.isShowing());
        }
    }

    @Test
    public void aLaterStartLogsInByItself() {
        login("13800000003", "123456");
        // Stopping the IM service must drop the socket. The rebind and main screen that follow
        // then have to log in again with no credentials typed.
        ImTestService.stop();
        assertFalse(IMSocketManager.getInstance().isConnected());

        ImTestService.bind();
        Robolectric.buildActivity(MainActivity_Fabao.class).setup();
        TestServer.idleUntil(() -> LoginManager.getInstance().getLoginState() == LoginEvent.LOCAL_LOGIN_MSG_SERVICE);
        assertTrue(LoginManager.getInstance().isLoggedIn());
        // The same account id is checked twice: as a number from the login manager and as a string
        // in the IM server's online set.
        assertEquals(103, LoginManager.getInstance().getLoginId());
        assertTrue(srv.area(ImServer.class).online("103"));
    }
}
