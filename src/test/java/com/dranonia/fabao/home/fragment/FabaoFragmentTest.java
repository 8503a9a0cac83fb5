/*
 * Tests the news list on the main screen against a test server seeded in setUp with twelve news
 * items; newest holds the last one added. The list is a pull-to-refresh ListView whose adapter is
 * wrapped in a HeaderViewListAdapter, so newsRows counts news items only. drag sends a synthetic
 * touch gesture that triggers pull-up paging or pull-down refresh. Checks wait through
 * TestServer.idleUntil because each load is a server round trip.
 */
package com.dranonia.fabao.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.webkit.WebView;

import com.dranonia.fabao.home.activity.MainActivity_Fabao;
import com.dranonia.fabao.home.entity.FabaoNewActivity;
import com.dranonia.mfc.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import com.dranonia.im.imservice.service.ImTestService;

import server.FabaoServer;
import server.HomeOps;
import testing.TestServer;

/** The news tab of the main screen against the server's stored news. */
@RunWith(RobolectricTestRunner.class)
public class FabaoFragmentTest {
    private FabaoServer srv;
    private JsonObject newest;
    private MainActivity_Fabao main;
    private PullToRefreshListView list;

    @Before
    public void setUp() {
        srv = TestServer.start();
        ImTestService.bind();
        HomeOps home = srv.area(HomeOps.class);
        // Items 1 to 12 get "10" to "120" as the third argument, and newest ends as item 12.
        // Twelve items are more than one page, because the first load stops at HomeOps.PAGE_SIZE.
        for (int i = 1; i <= 12; i++) {
            newest = home.addNews("News " + i, "Text " + i, String.valueOf(i * 10));
        }
        main = Robolectric.buildActivity(MainActivity_Fabao.class).setup().get();
        list = (PullToRefreshListView) main.findViewById(R.id.search_new_listview);
    }

    @After
    public void tearDown() {
        ImTestService.stop();
        srv.stop();
    }

    private int newsRows() {
        // The wrapped adapter's count leaves out the list's header and footer views.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getRefreshableView().getAdapter();
        return adapter.getWrappedAdapter().getCount();
    }

    /**
     * Sends one down event, four evenly spaced moves 20 ms apart and an up at 100 ms, all at
     * x=100. drag(200, 40) passes through y 160, 120, 80 and 40, an upward swipe, while drag(40,
     * 400) pulls down.
     */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            float y = fromY + (toY - fromY) * i / 4;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void listsTheNewsAndLoadsTheNextPageOnPullUp() {
        TestServer.idleUntil(() -> newsRows() == HomeOps.PAGE_SIZE);
        ListView rows = list.getRefreshableView();
        // Scrolled to the last news row (the footer row after it is the pull indicator).
        rows.setSelection(rows.getCount() - 2);
        // A short idle lets the selection scroll settle, so the list sits at its end before the
        // pull-up starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drag(200, 40);
        // Pulling up at the end loads the next page, bringing the rows to all twelve. The refresh
        // indicator must be cleared afterwards.
        TestServer.idleUntil(() -> newsRows() == 12);
        assertTrue(!list.isRefreshing());
    }

    @Test
    public void tappingANewsItemOpensItsPage() {
        TestServer.idleUntil(() -> newsRows() > 0);
        ListView rows = list.getRefreshableView();
        // Position 0 is the list's header row, so position 1 is the first news row. The test
        // expects the newest item there and checks that its url is the one the opened page loads.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FabaoNewActivity.class.getName(), intent.getComponent().getClassName());
        FabaoNewActivity page = Robolectric.buildActivity(FabaoNewActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.fabao_new_webview);
        assertEquals(newest.get("url").getAsString(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aNewsReplySpreadOverSeveralLinesIsReadWhole() {
        TestServer.idleUntil(() -> newsRows() == HomeOps.PAGE_SIZE);
        // Replaces the news handler with one that returns a pretty-printed body, spread over
        // several lines, holding only the newest item. A pull-down refresh must read the whole
        // reply and show exactly one row.
        srv.http().removeContext(HomeOps.NEWS_PATH);
        srv.http().createContext(HomeOps.NEWS_PATH, ex -> {
            byte[] body = ("{\n  \"news\": [\n    " + newest + "\n  ]\n}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        drag(40, 400);
        TestServer.idleUntil(() -> newsRows() == 1);
    }
}
