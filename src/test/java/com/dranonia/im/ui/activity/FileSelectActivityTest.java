/*
 * Tests the chat file picker's pictures, documents and videos pages. Each test fills a content
 * provider registered under the media authority, starts the main screen with the peer as a friend
 * and connects an ImPeer. It sends a line from the peer through MessageActivityTest.say, opens the
 * chat, taps the send-file button and builds the FileSelectActivity the chat started. The pictures
 * test checks that a tap toggles an item's selection, size text and count, and that finishing
 * sends the peer a message naming the file. The other two tests check the date or duration in the
 * first row. ImFixture.stop ends the service, app threads, event bus and server after each test.
 */
package com.dranonia.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import com.dranonia.fabao.home.activity.MainActivity_Fabao;
import com.dranonia.fabao.home.activity.OrderFormsTest;
import com.dranonia.fabao.publics.logging.FileUtil;
import com.dranonia.im.ui.ImFixture;
import com.dranonia.im.ui.ImPeer;
import com.dranonia.im.ui.fragment.FilePicFragment;
import com.dranonia.mfc.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class FileSelectActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void stop() {
        // Runs even when a test fails, so the next test starts without the previous server or
        // service.
        ImFixture.stop();
    }

    /** The pictures page of the chat's file picker lists the album's pictures; a tap picks one and shows its size; 完成 sends it to the peer. */
    @Test
    public void picturesPageListsTheAlbumAndPicksOne() throws Exception {
        File a = tmp.newFile("a.jpg");
        File b = tmp.newFile("b.jpg");
        Files.write(a.toPath(), new byte[]{1, 2, 3});
        // The two files are 3 and 2048 bytes; the second is the one picked below.
        Files.write(b.toPath(), new byte[2048]);
        // Set before the provider is registered, so its queries list exactly these two files.
        OrderFormsTest.Album.files = new File[]{a, b};
        // Registered under the media authority, so the picker's media queries reach this provider.
        Robolectric.setupContentProvider(OrderFormsTest.Album.class, "media");

        MainActivity_Fabao main = ImFixture.startMain(ImFixture.PEER);
        // try-with-resources closes the peer's socket before ImFixture.stop runs.
        try (ImPeer peer = new ImPeer(ImFixture.srv, "13800000002", "123456")) {
            MessageActivityTest.say(peer, "发张图片");
            MessageActivity chat = MessageActivityTest.openChat(main);
            chat.findViewById(R.id.send_file_btn).performClick();
            FileSelectActivity picker = ImFixture.next(chat, FileSelectActivity.class);
            picker.findViewById(R.id.tab_picture).performClick();
            TestServer.idle();
            // Pager fragments are found by the FragmentPagerAdapter tag android:switcher:<pager
            // id>:<position>; position 3 is the pictures page.
            Fragment page = picker.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":3");
            assertTrue(page instanceof FilePicFragment);
            GridView grid = (GridView) page.getView().findViewById(R.id.gridview);
            // The adapter is set only after an asynchronous load, so the test waits for it before
            // counting the two album entries.
            TestServer.idleUntil(() -> grid.getAdapter() != null);
            assertEquals(2, grid.getAdapter().getCount());

            TextView count = (TextView) page.getView().findViewById(R.id.select_count);
            // A view for position 1, b.jpg, is built from the adapter and clicked, which selects
            // it.
            grid.getAdapter().getView(1, null, grid).performClick();
            // With b.jpg selected, the preview shows its 2048 bytes formatted by FileUtil and the
            // count reads 1.
            assertEquals("已选" + FileUtil.formatSize(2048),
                    ((TextView) page.getView().findViewById(R.id.preview)).getText().toString());
            assertEquals("1", count.getText().toString());
            // Clicking the same item again deselects it: the size goes back to zero and the count
            // to 0.
            grid.getAdapter().getView(1, null, grid).performClick();
            assertEquals("已选" + FileUtil.formatSize(0),
                    ((TextView) page.getView().findViewById(R.id.preview)).getText().toString());
            assertEquals("0", count.getText().toString());

            // Selected once more before finish, so b.jpg is the file sent.
            grid.getAdapter().getView(1, null, grid).performClick();
            page.getView().findViewById(R.id.finish).performClick();
            assertTrue(picker.isFinishing());
            // The peer waits up to 10 s for any (2, 9) frame, whose msg_data must mention the file
            // name.
            assertTrue(peer.next(2, 9, -1).get("msg_data").getAsString().contains("b.jpg"));
        }
    }

    /** MediaStore's documents (and videos), each with its modification time in seconds and its duration in ms. */
    public static class Docs extends android.content.ContentProvider {
        /**
         * Static, so each test sets them before registering the provider and every query reads
         * them.
         */
        static File doc;
        static long modified, duration;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] columns, String selection, String[] args, String order) {
            // One row is returned whatever the URI, selection or order, so every picker query sees
            // the same single file.
            android.database.MatrixCursor c = new android.database.MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                String n = columns[i];
                // Columns are filled by name: _id 1, a fixed MIME type, the file length, the two
                // timing values, and the file path for any other column.
                row[i] = n.equals("_id") ? 1 : n.equals("mime_type") ? "application/msword" : n.equals("_size") ? doc.length()
                        : n.equals("date_modified") ? modified : n.equals("duration") ? duration : doc.getPath();
            }
            c.addRow(row);
            return c;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** The documents page of the chat's file picker shows each document's date. */
    @Test
    public void documentsPageShowsTheFileDate() throws Exception {
        Docs.doc = tmp.newFile("合同.doc");
        Docs.modified = 1767225600L; // 2026-01-01 00:00:00 UTC
        Robolectric.setupContentProvider(Docs.class, "media");
        MainActivity_Fabao main = ImFixture.startMain(ImFixture.PEER);
        try (ImPeer peer = new ImPeer(ImFixture.srv, "13800000002", "123456")) {
            MessageActivityTest.say(peer, "发个合同");
            MessageActivity chat = MessageActivityTest.openChat(main);
            chat.findViewById(R.id.send_file_btn).performClick();
            FileSelectActivity picker = ImFixture.next(chat, FileSelectActivity.class);
            TestServer.idle();
            // Position 0 is the documents page, shown without a tab click.
            Fragment page = picker.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
            android.widget.ExpandableListView list = (android.widget.ExpandableListView) page.getView().findViewById(R.id.expendlist);
            TestServer.idleUntil(() -> list.getExpandableListAdapter() != null);
            // Child 0 of group 0 is the only document; its row view is built straight from the
            // adapter.
            android.view.View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
            // Uses the default time zone, as the screen's text is expected to, so the comparison
            // holds in any zone.
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // date_modified is in seconds, so it is multiplied by 1000 for Date.
            assertEquals(day.format(new java.util.Date(Docs.modified * 1000)),
                    ((TextView) row.findViewById(R.id.create_data)).getText().toString());
        }
    }

    /** The videos page of the chat's file picker shows a video of one hour and five seconds as 01:00:05. */
    @Test
    public void videosPageShowsAnHourAndSecondsWithTheMinutes() throws Exception {
        Docs.doc = tmp.newFile("庭审.mp4");
        // 3 605 000 ms is 3605 s, which is 1 h 0 min 5 s, so the row must read 01:00:05.
        Docs.duration = 3_605_000L;
        Robolectric.setupContentProvider(Docs.class, "media");
        MainActivity_Fabao main = ImFixture.startMain(ImFixture.PEER);
        try (ImPeer peer = new ImPeer(ImFixture.srv, "13800000002", "123456")) {
            MessageActivityTest.say(peer, "发个视频");
            MessageActivity chat = MessageActivityTest.openChat(main);
            chat.findViewById(R.id.send_file_btn).performClick();
            FileSelectActivity picker = ImFixture.next(chat, FileSelectActivity.class);
            // The videos page is position 2 of the pager and is opened through its tab.
            picker.findViewById(R.id.tab_video).performClick();
            TestServer.idle();
            Fragment page = picker.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
            android.widget.ListView list = (android.widget.ListView) page.getView().findViewById(R.id.blv_video_fill);
            TestServer.idleUntil(() -> list.getAdapter() != null);
            android.view.View row = list.getAdapter().getView(0, null, list);
            assertEquals("01:00:05", ((TextView) row.findViewById(R.id.duration)).getText().toString());
        }
    }
}
