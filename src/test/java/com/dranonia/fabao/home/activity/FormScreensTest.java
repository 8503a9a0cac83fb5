/*
 * Drives the legal advice form as a logged-in user. setUp starts a server and adds a user, then
 * logs that user in through the IM test service. The test walks from the main screen's order tab
 * to the form and taps the category row through real touch dispatch. That checks that the shown
 * value sits where the touch lands, not only that a click handler exists.
 */
package com.dranonia.fabao.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.imservice.service.ImTestService;
import com.dranonia.mfc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.FabaoServer;
import testing.TestServer;

/** The order forms as a user sees them on a 360x640 screen: a row is tapped where its label and value show. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class FormScreensTest {
    private FabaoServer srv;

    @Before
    public void setUp() {
        srv = TestServer.start();
        TestServer.addUser(srv, "13900000001", "123456", "张三", 0);
        ImTestService.bind();
        LoginManager.getInstance().login("13900000001", "123456");
        // Login finishes asynchronously, so setUp waits for isLoggedIn before any test runs.
        TestServer.idleUntil(() -> LoginManager.getInstance().isLoggedIn(), 30_000);
    }

    @After
    public void tearDown() {
        ImTestService.stop();
        srv.stop();
    }

    /** A finger down and up on the middle of the view, as the screen receives it. */
    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Dispatching at window coordinates from the root lets hit-testing choose the view that
        // receives the touch, unlike performClick; the up event comes 50 ms after the down.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestServer.idle();
    }

    @Test
    public void theConsultationCategoryIsPickedByTappingItsShownValue() {
        MainActivity_Fabao main = Robolectric.buildActivity(MainActivity_Fabao.class).setup().get();
        TestServer.idle();
        main.findViewById(R.id.main_tab_order).performClick();
        main.fabaoOrderFragment.getView().findViewById(R.id.falvzixun).performClick();
        // Robolectric records the started intent rather than opening it, so the form is built from
        // that intent by hand.
        Intent opened = shadowOf(main).getNextStartedActivity();
        LegalAdviceActivity form = Robolectric.buildActivity(LegalAdviceActivity.class, opened).setup().get();
        TestServer.idle();

        tap(form.findViewById(R.id.tv_class_text));
        // The picker must be ClassificationActivity; null means the tap started nothing.
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertNotNull("tapping the category opened nothing", picker);
        assertEquals(ClassificationActivity.class.getName(), picker.getComponent().getClassName());
    }
}
