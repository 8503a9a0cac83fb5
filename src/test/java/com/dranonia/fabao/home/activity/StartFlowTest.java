/*
 * Drives the app's start-up screens under Robolectric against a test server started before each
 * test and stopped after it, with the IM test service bound for the same span. Each test builds
 * its activities itself, and the helper next follows the intent the previous screen started,
 * asserting its class and bringing the new screen up. tapWelcome supplies the welcome screen as
 * the usual first step. The WelcomUI preferences are cleared in setUp, so a test starts as a first
 * run unless it passes the welcome screen twice. Server data is changed through srv's store before
 * the screen that reads it is built.
 */
package com.dranonia.fabao.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranonia.fabao.home.view.MyImageView;
import com.dranonia.fabao.publics.base.ActivityStack;
import com.dranonia.mfc.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.dranonia.im.imservice.service.ImTestService;

import java.time.Duration;

import server.FabaoServer;
import testing.TestServer;

/** The app's start: welcome, intro on the first run, the main screen, its tabs and the version check. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * A new server for each test, created in setUp and stopped in tearDown.
     */
    private FabaoServer srv;

    @Before
    public void setUp() {
        srv = TestServer.start();
        ImTestService.bind();
        // A fresh install: no first-run flag left by an earlier test.
        RuntimeEnvironment.getApplication().getSharedPreferences(WelcomUI.PREFS_NAME, 0).edit().clear().commit();
    }

    @After
    public void tearDown() {
        // Stopped in the reverse of the order setUp used: IM service first, then the server.
        ImTestService.stop();
        srv.stop();
    }

    /** The activity the last one started, checked to be of that class and brought up. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the recorded intent, so a second call for the same start
        // returns null. The intent is then passed to buildActivity, so its extras reach the new
        // screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume. The idle after it lets
        // start-up work run before the caller inspects the screen.
        T started = Robolectric.buildActivity(type, intent).setup().get();
        TestServer.idle();
        return started;
    }

    /**
     * Builds the welcome screen, taps its root view and checks that it is finishing. The welcome
     * activity is returned so that next can read the intent it started, which is still queued.
     */
    static Activity tapWelcome() {
        WelcomUI welcome = Robolectric.buildActivity(WelcomUI.class).setup().get();
        welcome.findViewById(R.id.welcome_root).performClick();
        assertTrue(welcome.isFinishing());
        return welcome;
    }

    @Test
    public void firstStartShowsTheIntroThenTheMainScreen() {
        // With cleared preferences this is a first run, so the welcome tap leads to the intro
        // pager. It has three pages and a label that counts from 1: page 0 shows 1/3 and page 2
        // shows 3/3.
        MyImageView intro = next(tapWelcome(), MyImageView.class);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.image_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3", ((TextView) intro.findViewById(R.id.image_index_text)).getText().toString());
        pager.setCurrentItem(2);
        TestServer.idle();
        assertEquals("3/3", ((TextView) intro.findViewById(R.id.image_index_text)).getText().toString());

        // Closing the intro starts the main screen, which opens with the news tab selected.
        intro.findViewById(R.id.image_close_button).performClick();
        MainActivity_Fabao main = next(intro, MainActivity_Fabao.class);
        assertTrue(main.findViewById(R.id.main_tab_news).isSelected());
    }

    @Test
    public void aLaterStartGoesStraightToTheMainScreen() {
        // The first pass shows the intro, which leaves the first-run flag set, so a second welcome
        // screen in the same test goes straight to the main screen.
        next(tapWelcome(), MyImageView.class);
        next(tapWelcome(), MainActivity_Fabao.class);
    }

    @Test
    public void withoutATapTheWelcomeScreenGoesOnAfterItsWait() {
        WelcomUI welcome = Robolectric.buildActivity(WelcomUI.class).setup().get();
        // idleFor advances the main looper clock by WAIT_MS and runs the delayed step the welcome
        // screen posted, which finishes it and starts the intro without any tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WelcomUI.WAIT_MS));
        assertTrue(welcome.isFinishing());
        next(welcome, MyImageView.class);
    }

    @Test
    public void backOnTheWelcomeScreenStartsNothingAfterItsWait() {
        // Back is pressed and the screen is destroyed before its wait ends. After idling past
        // WAIT_MS no start may be recorded, so the delayed step must not fire for a screen that is
        // gone.
        ActivityController<WelcomUI> screen = Robolectric.buildActivity(WelcomUI.class).setup();
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WelcomUI.WAIT_MS));
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void theTabsSwitchTheShownFragment() {
        // The main screen is built directly, without the welcome screen. The order fragment's view
        // exists but stays hidden until its tab is tapped.
        MainActivity_Fabao main = Robolectric.buildActivity(MainActivity_Fabao.class).setup().get();
        TestServer.idle();
        // Because this view object is kept across the taps, the checks pass only if the tab shows
        // this same fragment view rather than a new one.
        View order = main.fabaoOrderFragment.getView();
        assertFalse(order.isShown());
        main.findViewById(R.id.main_tab_order).performClick();
        TestServer.idle();
        assertTrue(order.isShown());
        assertTrue(main.findViewById(R.id.main_tab_order).isSelected());
        assertFalse(main.findViewById(R.id.main_tab_news).isSelected());

        // Tapping the me tab hides the order view again and shows the me fragment's view.
        main.findViewById(R.id.main_tab_me).performClick();
        TestServer.idle();
        assertFalse(order.isShown());
        assertTrue(main.meFragment.getView().isShown());
    }

    @Test
    public void aNewerVersionOnTheServerIsDownloadedAndHandedToTheInstaller() {
        // Raising versionNumber on the stored version record to 9.0 makes the server report a
        // newer version, so the main screen shows its update dialog on start.
        JsonObject version = srv.store.table("versions").get("18");
        version.addProperty("versionNumber", "9.0");
        Robolectric.buildActivity(MainActivity_Fabao.class).setup();
        // The version check answers asynchronously, so work is run until a dialog exists.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // texts gathers every TextView under the decor view, so the message is found whatever
        // layout the dialog uses.
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("发现新版本,点击去下载"));

        com.dranonia.im.ui.ImFixture.clickDialogButton("去下载");
        // A one-element array lets the lambda keep the intent it found, because a lambda can only
        // write through an effectively final reference.
        Intent[] install = new Intent[1];
        TestServer.idleUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        // The intent must carry the Android package-archive MIME type and point at a downloaded
        // file that is not empty.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(new java.io.File(install[0].getData().getPath()).length() > 0);
    }

    /**
     * Walks the views depth-first, adding each TextView's text followed by a newline. A TextView's
     * own children are not visited, and any other non-group view gives an empty string. For a
     * group holding TextViews A and B the result is "A\nB\n".
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void aNewMainScreenIsStillFoundAfterTheOldOneCloses() {
        // Two main screens are alive at once. After the older one is finished and destroyed,
        // ActivityStack.find must return the newer instance, not null and not the destroyed one.
        ActivityController<MainActivity_Fabao> old = Robolectric.buildActivity(MainActivity_Fabao.class).setup();
        MainActivity_Fabao current = Robolectric.buildActivity(MainActivity_Fabao.class).setup().get();
        old.get().finish();
        old.pause().stop().destroy();
        assertSame(current, ActivityStack.find(MainActivity_Fabao.class));
    }
}
