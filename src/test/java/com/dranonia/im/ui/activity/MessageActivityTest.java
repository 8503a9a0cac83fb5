package com.dranonia.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dranonia.fabao.home.activity.MainActivity_Fabao;
import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.MessageEntity;
import com.dranonia.im.imservice.callback.AddFriendManager;
import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.imservice.event.DisconnectEvent;
import com.dranonia.im.ui.ImFixture;
import com.dranonia.im.ui.ImPeer;
import com.dranonia.im.ui.entity.MapDataEntity;
import com.dranonia.mfc.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    static final String KEY = "1_102";

    @After
    public void stop() {
        ImFixture.stop();
    }

    static void say(ImPeer peer, String text) throws Exception {
        JsonObject msg = new JsonObject();
        msg.addProperty("from_user_id", 102);
        msg.addProperty("to_session_id", 101);
        msg.addProperty("create_time", (int) (System.currentTimeMillis() / 1000));
        msg.addProperty("msg_id", 0);
        msg.addProperty("msg_type", 1);
        msg.addProperty("msg_data", text);
        assertTrue(peer.request(2, 8, msg).get("msg_id").getAsInt() > 0);
    }

    /** Opens the chat the way a user does: the recent session row of the message tab. */
    public static MessageActivity openChat(MainActivity_Fabao main) {
        main.findViewById(R.id.main_tab_message).performClick();
        ListView sessions = (ListView) main.findViewById(R.id.all_contact_list);
        TestServer.idleUntil(() -> sessions.getAdapter() != null && sessions.getAdapter().getCount() == 1);
        sessions.performItemClick(sessions.getAdapter().getView(0, null, sessions), 0, 0);
        MessageActivity chat = ImFixture.next(main, MessageActivity.class);
        TestServer.idleUntil(() -> chat.adapter != null);
        return chat;
    }

    static android.widget.GridView find(android.view.View v) {
        if (v instanceof android.widget.GridView) return (android.widget.GridView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.GridView found = find(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static String lastText(MessageActivity chat) {
        List<MessageEntity> list = chat.adapter.getMessages();
        return list.get(list.size() - 1).getContent();
    }

    /** A message pushed by the server shows in the chat; the reply reaches the peer and is acknowledged. */
    @Test
    public void receivesAndSendsText() throws Exception {
        MainActivity_Fabao main = ImFixture.startMain(ImFixture.PEER);
        try (ImPeer peer = new ImPeer(ImFixture.srv, "13800000002", "123456")) {
            say(peer, "你好");
            MessageActivity chat = openChat(main);
            assertEquals("你好", lastText(chat));
            assertEquals(0, AddFriendManager.getInstance().getUnreadCount(KEY));
            peer.next(2, 18, -1);

            ((EditText) chat.findViewById(R.id.message_text)).setText("收到");
            chat.findViewById(R.id.send_message_btn).performClick();
            JsonObject got = peer.next(2, 9, -1);
            assertEquals("收到", got.get("msg_data").getAsString());
            assertEquals(101, got.get("from_user_id").getAsInt());
            TestServer.idleUntil(() -> chat.adapter.getMessages().get(1).getStatus() == 3);

            say(peer, "[emo_02]");
            TestServer.idleUntil(() -> "[emo_02]".equals(lastText(chat)));
            assertEquals(0, AddFriendManager.getInstance().getUnreadCount(KEY));
            ListView list = (ListView) chat.findViewById(R.id.message_list);
            com.dranonia.im.ui.widget.message.EmojiRenderView emoRow = (com.dranonia.im.ui.widget.message.EmojiRenderView)
                    list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
            emoRow.getMessageContent().performClick();
            PreviewGifActivity big = ImFixture.next(chat, PreviewGifActivity.class);
            big.gifView.performClick();
            assertTrue(big.isFinishing());

            int texts = 0;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                android.view.View row = list.getAdapter().getView(i, null, list);
                android.view.View content = row.findViewById(R.id.message_content);
                String said = content instanceof android.widget.TextView ? ((android.widget.TextView) content).getText().toString() : "";
                if ("你好".equals(said)) {
                    content.performLongClick();
                }
                if ("你好".equals(said) || "收到".equals(said)) { // a user without an avatar: the default portrait, both sides
                    android.widget.ImageView portrait = (android.widget.ImageView) row.findViewById(R.id.user_portrait);
                    assertEquals(R.drawable.tt_default_user_portrait_corner, shadowOf(portrait.getDrawable()).getCreatedFromResId());
                    texts++;
                }
            }
            assertEquals(2, texts);
            PreviewTextActivity text = ImFixture.next(chat, PreviewTextActivity.class);
            assertEquals("你好", ((android.widget.TextView) text.findViewById(R.id.content)).getText().toString());

            chat.findViewById(R.id.show_emo_btn).performClick();
            TestServer.idle();
            android.widget.GridView grid = find(chat.emoGridView);
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            assertEquals("[emo_01]", peer.next(2, 9, -1).get("msg_data").getAsString());
        }
    }

    /** Messages received while the chat is closed count as unread; the chat shows the newest page, then older ones. */
    @Test
    public void unreadCountAndOlderHistory() throws Exception {
        MainActivity_Fabao main = ImFixture.startMain(ImFixture.PEER);
        try (ImPeer peer = new ImPeer(ImFixture.srv, "13800000002", "123456")) {
            for (int i = 1; i <= 20; i++) {
                say(peer, "m" + i);
            }
            TestServer.idleUntil(() -> AddFriendManager.getInstance().getUnreadCount(KEY) == 20);
            MessageActivity chat = openChat(main);
            assertEquals(0, AddFriendManager.getInstance().getUnreadCount(KEY));
            assertEquals(MessageActivity.PAGE_SIZE, chat.adapter.getMessages().size());
            assertEquals("m20", lastText(chat));
            chat.moreView.performClick();
            assertEquals(20, chat.adapter.getMessages().size());
            assertEquals("m1", chat.adapter.getMessages().get(0).getContent());
        }
    }

    /** Clearing the chat empties it here, in the local database and on the server; a location reaches the peer. */
    @Test
    public void sharesLocationAndClearsChat() throws Exception {
        MainActivity_Fabao main = ImFixture.startMain(ImFixture.PEER);
        try (ImPeer peer = new ImPeer(ImFixture.srv, "13800000002", "123456")) {
            say(peer, "你在哪");
            MessageActivity chat = openChat(main);
            chat.findViewById(R.id.location_btn).performClick();
            Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
            assertEquals(PositionShareActivity.class.getName(), pick.getComponent().getClassName());
            MapDataEntity place = new MapDataEntity("人民广场", "人民广场", true);
            place.Latitude = 31.23;
            place.Longitude = 121.47;
            shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("mapData", place));
            JsonObject got = peer.next(2, 9, -1);
            assertEquals(49, got.get("msg_type").getAsInt());
            assertTrue(got.get("msg_data").getAsString().contains("人民广场"));
            TestServer.idleUntil(() -> chat.adapter.getMessages().get(1).getStatus() == 3);

            chat.findViewById(R.id.clear_chat_btn).performClick();
            assertEquals(0, chat.adapter.getMessages().size());
            TestServer.idleUntil(() -> !ImFixture.srv.store.table("sessions").containsKey("101_1_102"));
            ListView sessions = (ListView) main.findViewById(R.id.all_contact_list);
            TestServer.idleUntil(() -> sessions.getAdapter().getCount() == 0);
            assertEquals(0, DBInterface.getInstance().loadMessagesPage(KEY, 90000000, Integer.MAX_VALUE, 18).size());
        }
    }

    /** Two album pictures reach the peer, one row each; reopened, the chat holds each once, sent, and a row opens its picture. */
    @Test
    public void sendsTwoAlbumPicturesAndOpensOne() throws Exception {
        java.io.File dir = org.robolectric.RuntimeEnvironment.getApplication().getCacheDir();
        java.io.File a = new java.io.File(dir, "a.jpg"), b = new java.io.File(dir, "b.jpg");
        java.nio.file.Files.write(a.toPath(), new byte[3000]);
        java.nio.file.Files.write(b.toPath(), new byte[2000]);
        com.dranonia.fabao.home.activity.OrderFormsTest.Album.files = new java.io.File[]{a, b};
        org.robolectric.Robolectric.setupContentProvider(com.dranonia.fabao.home.activity.OrderFormsTest.Album.class, "media");
        MainActivity_Fabao main = ImFixture.startMain(ImFixture.PEER);
        try (ImPeer peer = new ImPeer(ImFixture.srv, "13800000002", "123456")) {
            say(peer, "发张照片");
            MessageActivity chat = openChat(main);
            chat.findViewById(R.id.take_photo_btn).performClick();
            ImageGridActivity album = ImFixture.next(chat, ImageGridActivity.class);
            android.widget.GridView grid = (android.widget.GridView) album.findViewById(R.id.gridview);
            grid.getAdapter().getView(1, null, grid).performClick();
            grid.getAdapter().getView(2, null, grid).performClick();
            album.findViewById(R.id.finish).performClick();
            assertEquals(3, chat.adapter.getMessages().size());
            // the send queue is polled every two seconds: the second picture goes once the first is in
            TestServer.idleUntil(() -> {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                return ImFixture.srv.store.table("files").values().stream().filter(f -> f.get("done").getAsBoolean()).count() == 2;
            });
            assertTrue(peer.next(2, 9, -1).get("msg_data").getAsString().contains("a.jpg"));
            assertTrue(peer.next(2, 9, -1).get("msg_data").getAsString().contains("b.jpg"));

            MessageActivity again = openChat(main);
            assertEquals(3, again.adapter.getMessages().size());
            ListView list = (ListView) again.findViewById(R.id.message_list);
            android.view.View row = null;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                android.view.View v = list.getAdapter().getView(i, null, list);
                if (v instanceof com.dranonia.im.ui.widget.message.FileRenderView) {
                    assertEquals("已完成", ((com.dranonia.im.ui.widget.message.FileRenderView) v).getSendState().getText().toString());
                    row = v;
                }
            }
            row.performClick();
            Intent open = shadowOf(again).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("image/jpeg", open.getType());
        }
    }

    /** A picture picked in a chat opened over another (portrait, 发消息) goes once, to the top chat alone. */
    @Test
    public void pickInAChatOverAnotherGoesOnce() throws Exception {
        java.io.File a = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg");
        java.nio.file.Files.write(a.toPath(), new byte[3000]);
        com.dranonia.fabao.home.activity.OrderFormsTest.Album.files = new java.io.File[]{a};
        org.robolectric.Robolectric.setupContentProvider(com.dranonia.fabao.home.activity.OrderFormsTest.Album.class, "media");
        MainActivity_Fabao main = ImFixture.startMain(ImFixture.PEER);
        try (ImPeer peer = new ImPeer(ImFixture.srv, "13800000002", "123456")) {
            say(peer, "在吗？");
            MessageActivity below = openChat(main);
            ListView list = (ListView) below.findViewById(R.id.message_list);
            list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.user_portrait).performClick();
            UserInfoDetailActivity profile = ImFixture.next(below, UserInfoDetailActivity.class);
            profile.findViewById(R.id.btn_send_message).performClick();
            MessageActivity top = ImFixture.next(profile, MessageActivity.class);
            TestServer.idleUntil(() -> top.adapter != null);
            top.findViewById(R.id.take_photo_btn).performClick();
            ImageGridActivity album = ImFixture.next(top, ImageGridActivity.class);
            android.widget.GridView grid = (android.widget.GridView) album.findViewById(R.id.gridview);
            grid.getAdapter().getView(1, null, grid).performClick();
            album.findViewById(R.id.finish).performClick();
            assertEquals(2, top.adapter.getMessages().size());
            assertEquals(1, below.adapter.getMessages().size());
            assertTrue(peer.next(2, 9, -1).get("msg_data").getAsString().contains("a.jpg"));
            for (int i = 0; i < 4; i++) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                TestServer.idle();
            }
            assertEquals(1, ImFixture.srv.store.table("files").size());
        }
    }

    /** A photo the camera hands back by a content address leaves the album open and sends nothing. */
    @Test
    public void cameraPhotoByContentAddressKeepsTheAlbum() throws Exception {
        MainActivity_Fabao main = ImFixture.startMain(ImFixture.PEER);
        try (ImPeer peer = new ImPeer(ImFixture.srv, "13800000002", "123456")) {
            say(peer, "拍一张");
            MessageActivity chat = openChat(main);
            chat.findViewById(R.id.take_photo_btn).performClick();
            ImageGridActivity album = ImFixture.next(chat, ImageGridActivity.class);
            android.widget.GridView grid = (android.widget.GridView) album.findViewById(R.id.gridview);
            grid.getAdapter().getView(0, null, grid).performClick();
            Intent camera = shadowOf(album).getNextStartedActivity();
            assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            shadowOf(album).receiveResult(camera, Activity.RESULT_OK,
                    new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
            assertTrue(!album.isFinishing());
            assertEquals(1, chat.adapter.getMessages().size());
        }
    }

    /** A picture message from the peer shows its picture, served where the app looks for it; a tap opens it in the preview. */
    @Test
    public void receivedPictureShowsAndOpensThePreview() throws Exception {
        MainActivity_Fabao main = ImFixture.startMain(ImFixture.PEER);
        try (ImPeer peer = new ImPeer(ImFixture.srv, "13800000002", "123456")) {
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
            String url = ImFixture.srv.area(server.CoreOps.class).storeFile("1.png", png.toByteArray(), "1", ImFixture.PEER);
            say(peer, "看图");
            say(peer, com.dranonia.im.imservice.entity.ImageMessage.START + "\"url\":\"" + url + "\",\"size\":3000"
                    + com.dranonia.im.imservice.entity.ImageMessage.END);
            MessageActivity chat = openChat(main);
            ListView list = (ListView) chat.findViewById(R.id.message_list);
            com.dranonia.im.ui.widget.message.ImageRenderView row = (com.dranonia.im.ui.widget.message.ImageRenderView)
                    list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
            TestServer.idleUntil(() -> row.getMessageImage().getDrawable() != null);
            row.getMessageImage().performClick();
            PreviewMessageImagesActivity preview = ImFixture.next(chat, PreviewMessageImagesActivity.class);
            TestServer.idleUntil(() -> preview.fragments.size() == 1);
            assertEquals(1, ((android.support.v4.view.ViewPager) preview.findViewById(R.id.viewpager)).getAdapter().getCount());
            android.widget.ImageView big = (android.widget.ImageView)
                    ((android.view.ViewGroup) preview.fragments.get(0).getView()).getChildAt(0);
            TestServer.idleUntil(() -> big.getDrawable() != null);
        }
    }

    /** A document sent from the file picker goes up through the file socket; the peer is offered it and downloads it. */
    @Test
    public void sendsFileThePeerDownloads() throws Exception {
        MainActivity_Fabao main = ImFixture.startMain(ImFixture.PEER);
        try (ImPeer peer = new ImPeer(ImFixture.srv, "13800000002", "123456")) {
            say(peer, "发个文件");
            MessageActivity chat = openChat(main);
            byte[] bytes = new byte[200000];
            for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7);
            java.io.File file = new java.io.File(chat.getCacheDir(), "合同.doc");
            java.nio.file.Files.write(file.toPath(), bytes);
            chat.findViewById(R.id.send_file_btn).performClick();
            com.dranonia.im.imservice.event.MessageListEvent picked = new com.dranonia.im.imservice.event.MessageListEvent();
            picked.addItem(new com.dranonia.im.ui.entity.Document(1, "合同.doc", "application/msword", file.getPath(),
                    bytes.length, System.currentTimeMillis(), com.dranonia.im.ui.entity.FileTypeConfig.DOC));
            de.greenrobot.event.EventBus.getDefault().post(picked);
            TestServer.idleUntil(() -> ImFixture.srv.store.table("files").values().stream()
                    .anyMatch(f -> f.get("done").getAsBoolean()));
            JsonObject offer = peer.next(2, 9, -1);
            assertEquals(50, offer.get("msg_type").getAsInt());
            JsonObject content = com.google.gson.JsonParser.parseString(offer.get("msg_data").getAsString()).getAsJsonObject();
            assertEquals("合同.doc", content.get("fileName").getAsString());
            java.io.ByteArrayOutputStream got = new java.io.ByteArrayOutputStream();
            while (got.size() < bytes.length) {
                JsonObject req = new JsonObject();
                req.addProperty("task_id", content.get("fileTaskID").getAsString());
                req.addProperty("user_id", 102);
                req.addProperty("offset", got.size());
                req.addProperty("data_size", 131070);
                JsonObject chunk = peer.request(3, 26, req);
                assertEquals(0, chunk.get("result_code").getAsInt());
                got.write(java.util.Base64.getDecoder().decode(chunk.get("file_data").getAsString()));
            }
            org.junit.Assert.assertArrayEquals(bytes, got.toByteArray());
        }
        // the message tab's row reads the sent file, also after logging in again
        ListView sessions = (ListView) main.findViewById(R.id.all_contact_list);
        TestServer.idleUntil(() -> "[文件]".equals(rowText(sessions, R.id.message_body)));
        LoginManager.getInstance().logOut(DisconnectEvent.NORMAL);
        TestServer.idleUntil(() -> !LoginManager.getInstance().isLoggedIn());
        LoginManager.getInstance().login("13800000001", "123456");
        TestServer.idleUntil(() -> LoginManager.getInstance().isLoggedIn());
        TestServer.idle();
        assertEquals("[文件]", rowText(sessions, R.id.message_body));
    }

    /** A file the peer uploads is offered in the chat; a tap on its row downloads it over the download socket. */
    @Test
    public void downloadsFileThePeerSent() throws Exception {
        MainActivity_Fabao main = ImFixture.startMain(ImFixture.PEER);
        try (ImPeer peer = new ImPeer(ImFixture.srv, "13800000002", "123456")) {
            say(peer, "收文件");
            MessageActivity chat = openChat(main);
            byte[] bytes = new byte[150000];
            for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 3);
            JsonObject req = new JsonObject();
            req.addProperty("trans_mode", 2);
            req.addProperty("file_name", "证据.pdf");
            req.addProperty("file_size", bytes.length);
            req.addProperty("from_user_id", 102);
            req.addProperty("to_user_id", 101);
            String task = peer.request(3, 28, req).get("task_id").getAsString();
            JsonObject login = new JsonObject();
            login.addProperty("user_id", 102);
            login.addProperty("task_id", task);
            login.addProperty("file_role", 3);
            assertEquals(0, peer.request(3, 23, login).get("result_code").getAsInt());
            while (true) {
                JsonObject pull = peer.next(3, 26, -1);
                int offset = pull.get("offset").getAsInt(), size = pull.get("data_size").getAsInt();
                JsonObject chunk = new JsonObject();
                chunk.addProperty("task_id", task);
                chunk.addProperty("offset", offset);
                chunk.addProperty("file_data", java.util.Base64.getEncoder().encodeToString(
                        java.util.Arrays.copyOfRange(bytes, offset, offset + size)));
                peer.send(3, 27, 0, chunk);
                if (offset + size == bytes.length) break;
            }
            peer.next(3, 25, -1);
            JsonObject offline = new JsonObject();
            offline.addProperty("task_id", task);
            peer.send(3, 33, 0, offline);

            TestServer.idleUntil(() -> chat.adapter.getMessages().get(chat.adapter.getMessages().size() - 1)
                    instanceof com.dranonia.im.imservice.entity.FileMessage);
            com.dranonia.im.imservice.entity.FileMessage file = (com.dranonia.im.imservice.entity.FileMessage)
                    chat.adapter.getMessages().get(chat.adapter.getMessages().size() - 1);
            assertEquals("证据.pdf", file.getFileName());
            ListView list = (ListView) chat.findViewById(R.id.message_list);
            list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
            TestServer.idleUntil(() -> file.getFileMsgType() == 12);
            org.junit.Assert.assertArrayEquals(bytes, java.nio.file.Files.readAllBytes(new java.io.File(file.getPath()).toPath()));

            // reopened, the row is complete and a tap opens the kept file, with no new download
            MessageActivity again = openChat(main);
            com.dranonia.im.ui.widget.message.FileRenderView row = fileRows(again).get(0);
            assertEquals("已完成", row.getSendState().getText().toString());
            assertEquals(100, row.getFileProgressBar().getProgress());
            row.performClick();
            assertEquals(Intent.ACTION_VIEW, shadowOf(again).getNextStartedActivity().getAction());
            assertTrue(com.dranonia.im.imservice.callback.FileManager.getInstance().downloadQueue.isEmpty());
            // part of the bytes: still in transfer
            file.setProgress(131070);
            row = fileRows(chat).get(0);
            assertEquals("传输中", row.getSendState().getText().toString());
            assertEquals(87, row.getFileProgressBar().getProgress());
        }
    }

    /** A file is sent when the first file-server address refuses: the upload goes to the next address. */
    @Test
    public void aFileIsSentWhenTheFirstFileServerAddressRefuses() throws Exception {
        MainActivity_Fabao main = ImFixture.startMain(ImFixture.PEER);
        int refusing;
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            refusing = closed.getLocalPort();
        }
        server.ImServer im = ImFixture.srv.area(server.ImServer.class);
        server.ImHandler fileRequest = im.handler(3, 28);
        im.on(3, 28, (s, b) -> {
            JsonObject r = fileRequest.handle(s, b), dead = new JsonObject();
            dead.addProperty("ip", "127.0.0.1");
            dead.addProperty("port", refusing);
            com.google.gson.JsonArray ips = new com.google.gson.JsonArray();
            ips.add(dead);
            ips.addAll(r.getAsJsonArray("ip_addr_list"));
            r.add("ip_addr_list", ips);
            return r;
        });
        try (ImPeer peer = new ImPeer(ImFixture.srv, "13800000002", "123456")) {
            say(peer, "发个文件");
            MessageActivity chat = openChat(main);
            java.io.File file = new java.io.File(chat.getCacheDir(), "合同.doc");
            java.nio.file.Files.write(file.toPath(), new byte[3000]);
            chat.findViewById(R.id.send_file_btn).performClick();
            com.dranonia.im.imservice.event.MessageListEvent picked = new com.dranonia.im.imservice.event.MessageListEvent();
            picked.addItem(new com.dranonia.im.ui.entity.Document(1, "合同.doc", "application/msword", file.getPath(),
                    file.length(), System.currentTimeMillis(), com.dranonia.im.ui.entity.FileTypeConfig.DOC));
            de.greenrobot.event.EventBus.getDefault().post(picked);
            TestServer.idleUntil(() -> ImFixture.srv.store.table("files").values().stream()
                    .anyMatch(f -> f.get("done").getAsBoolean()));
            assertTrue(peer.next(2, 9, -1).get("msg_data").getAsString().contains("合同.doc"));
        }
    }

    static String rowText(ListView sessions, int id) {
        return ((android.widget.TextView) sessions.getAdapter().getView(0, null, sessions).findViewById(id)).getText().toString();
    }

    /**
     * Unread messages raise the session row's and the message tab's badge (a friend request leaves
     * the tab's count); opening the chat reads them: both badges go and the server marks them read only then.
     */
    @Test
    public void unreadBadgesRiseAndClearWhenRead() throws Exception {
        MainActivity_Fabao main = ImFixture.startMain(ImFixture.PEER);
        main.findViewById(R.id.main_tab_message).performClick();
        android.widget.TextView tab = (android.widget.TextView) main.findViewById(R.id.main_unread_text);
        ListView sessions = (ListView) main.findViewById(R.id.all_contact_list);
        try (ImPeer peer = new ImPeer(ImFixture.srv, "13800000002", "123456");
             ImPeer lawyer = new ImPeer(ImFixture.srv, "13800000003", "123456")) {
            say(peer, "一");
            say(peer, "二");
            TestServer.idleUntil(() -> tab.getVisibility() == android.view.View.VISIBLE && "2".equals(tab.getText().toString()));
            TestServer.idleUntil(() -> sessions.getAdapter().getCount() == 1 && "2".equals(rowText(sessions, R.id.message_count_notify)));
            assertTrue(ImFixture.srv.store.table("messages").values().stream().noneMatch(m -> m.get("read").getAsInt() == 1));

            JsonObject request = new JsonObject();
            request.addProperty("to_user_id", 101);
            request.addProperty("extra_info", "加个好友");
            lawyer.request(1, 71, request);
            TestServer.idleUntil(() -> DBInterface.getInstance().loadAllFriendVerifies().size() == 1);
            TestServer.idle();
            assertEquals("2", tab.getText().toString());

            openChat(main);
            peer.next(2, 18, -1);
            TestServer.idleUntil(() -> tab.getVisibility() == android.view.View.GONE);
            assertTrue(ImFixture.srv.store.table("messages").values().stream().allMatch(m -> m.get("read").getAsInt() == 1));
            assertEquals(android.view.View.GONE, sessions.getAdapter().getView(0, null, sessions)
                    .findViewById(R.id.message_count_notify).getVisibility());
        }
    }

    /** A message from a user who is no friend shows with the sender's name and its time; the sender is no contact. */
    @Test
    public void strangersMessageShowsNameAndTime() throws Exception {
        MainActivity_Fabao main = ImFixture.startMain(ImFixture.PEER);
        main.findViewById(R.id.main_tab_message).performClick();
        try (ImPeer lawyer = new ImPeer(ImFixture.srv, "13800000003", "123456")) {
            JsonObject msg = new JsonObject();
            msg.addProperty("to_session_id", 101);
            msg.addProperty("msg_type", 1);
            msg.addProperty("msg_data", "您好，我是律师");
            lawyer.request(2, 8, msg);
        }
        ListView sessions = (ListView) main.findViewById(R.id.all_contact_list);
        TestServer.idleUntil(() -> sessions.getAdapter().getCount() == 1 && "张律师".equals(rowText(sessions, R.id.shop_name)));
        long time = ImFixture.srv.store.table("messages").values().iterator().next().get("time").getAsLong();
        assertEquals(new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(time * 1000)),
                rowText(sessions, R.id.message_time));
        assertEquals(1, com.dranonia.im.imservice.callback.ContactDataManager.getInstance().getContactList().size());
    }

    /** A voice message from the peer plays on the first tap. */
    @Test
    public void receivedVoicePlaysAtOnce() throws Exception {
        MainActivity_Fabao main = ImFixture.startMain(ImFixture.PEER);
        try (ImPeer peer = new ImPeer(ImFixture.srv, "13800000002", "123456")) {
            say(peer, "听一下");
            MessageActivity chat = openChat(main);
            byte[] voice = new byte[104];
            voice[3] = 3;
            JsonObject msg = new JsonObject();
            msg.addProperty("to_session_id", 101);
            msg.addProperty("msg_type", 2);
            msg.addProperty("msg_data", java.util.Base64.getEncoder().encodeToString(voice));
            peer.request(2, 8, msg);
            TestServer.idleUntil(() -> chat.adapter.getMessages().size() == 2);
            String path = ((com.dranonia.im.imservice.entity.AudioMessage) chat.adapter.getMessages().get(1)).getAudioPath();
            assertTrue(path, new java.io.File(path).isFile());
            org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(path),
                    new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
            ListView list = (ListView) chat.findViewById(R.id.message_list);
            com.dranonia.im.ui.widget.message.AudioRenderView row = (com.dranonia.im.ui.widget.message.AudioRenderView)
                    list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
            row.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY), 0);
            row.layout(0, 0, 720, row.getMeasuredHeight());
            assertTrue("the bubble is right of the avatar", row.getMessageLayout().getLeft() >= row.getPortrait().getRight());
            row.getMessageLayout().performClick();
            assertEquals(path, com.dranonia.im.ui.helper.AudioPlayManager.getInstance().getPlayingPath());
        }
    }

    /** The file rows of the chat's list, in their order. */
    static List<com.dranonia.im.ui.widget.message.FileRenderView> fileRows(MessageActivity chat) {
        ListView list = (ListView) chat.findViewById(R.id.message_list);
        List<com.dranonia.im.ui.widget.message.FileRenderView> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View v = list.getAdapter().getView(i, null, list);
            if (v instanceof com.dranonia.im.ui.widget.message.FileRenderView) rows.add((com.dranonia.im.ui.widget.message.FileRenderView) v);
        }
        return rows;
    }

    /**
     * Two album pictures and a document sent among 38 messages: the document is dated now and reads
     * 已完成 with no spinner once sent; reopened, 查看更早的消息 pages back to the first message and
     * the pictures keep their order.
     */
    @Test
    public void olderHistoryPagesPastSentFilesInOrder() throws Exception {
        java.io.File dir = org.robolectric.RuntimeEnvironment.getApplication().getCacheDir();
        java.io.File a = new java.io.File(dir, "a.jpg"), b = new java.io.File(dir, "b.jpg"), doc = new java.io.File(dir, "合同.doc");
        java.nio.file.Files.write(a.toPath(), new byte[3000]);
        java.nio.file.Files.write(b.toPath(), new byte[2000]);
        java.nio.file.Files.write(doc.toPath(), new byte[150000]);
        com.dranonia.fabao.home.activity.OrderFormsTest.Album.files = new java.io.File[]{a, b};
        org.robolectric.Robolectric.setupContentProvider(com.dranonia.fabao.home.activity.OrderFormsTest.Album.class, "media");
        MainActivity_Fabao main = ImFixture.startMain(ImFixture.PEER);
        try (ImPeer peer = new ImPeer(ImFixture.srv, "13800000002", "123456")) {
            for (int i = 1; i <= 20; i++) say(peer, "m" + i);
            MessageActivity chat = openChat(main);
            // a second later, with the clock taken from the server again (the paused looper stops its ticks)
            Thread.sleep(1100);
            int now = (int) (System.currentTimeMillis() / 1000);
            com.dranonia.im.imservice.callback.MessageManager.getInstance().onPeriodicSync();
            TestServer.idleUntil(() -> com.dranonia.im.session.ServerClock.getInstance().currentTime() >= now);
            chat.findViewById(R.id.take_photo_btn).performClick();
            ImageGridActivity album = ImFixture.next(chat, ImageGridActivity.class);
            android.widget.GridView grid = (android.widget.GridView) album.findViewById(R.id.gridview);
            grid.getAdapter().getView(1, null, grid).performClick();
            grid.getAdapter().getView(2, null, grid).performClick();
            album.findViewById(R.id.finish).performClick();
            com.dranonia.im.imservice.event.MessageListEvent picked = new com.dranonia.im.imservice.event.MessageListEvent();
            picked.addItem(new com.dranonia.im.ui.entity.Document(1, "合同.doc", "application/msword", doc.getPath(),
                    doc.length(), System.currentTimeMillis(), com.dranonia.im.ui.entity.FileTypeConfig.DOC));
            de.greenrobot.event.EventBus.getDefault().post(picked);
            TestServer.idleUntil(() -> {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                return chat.adapter.getMessages().stream().filter(m -> m.getStatus() == 3
                        && m instanceof com.dranonia.im.imservice.entity.FileMessage).count() == 3;
            });
            com.dranonia.im.ui.widget.message.FileRenderView sent = fileRows(chat).get(2);
            assertEquals("已完成", sent.getSendState().getText().toString());
            assertEquals(android.view.View.GONE, sent.getLoadingProgressBar().getVisibility());
            for (int i = 21; i <= 35; i++) say(peer, "m" + i);
            TestServer.idleUntil(() -> chat.adapter.getMessages().size() == 36);

            MessageActivity again = openChat(main);
            assertEquals(MessageActivity.PAGE_SIZE, again.adapter.getMessages().size());
            again.moreView.performClick();
            again.moreView.performClick();
            assertEquals(38, again.adapter.getMessages().size());
            assertEquals("m1", again.adapter.getMessages().get(0).getContent());
            again.moreView.performClick();
            assertEquals(again.getString(R.string.chat_no_more), again.moreView.getText().toString());
            List<com.dranonia.im.ui.widget.message.FileRenderView> rows = fileRows(again);
            assertEquals("a.jpg", rows.get(0).getmTvFileName().getText().toString());
            assertEquals("b.jpg", rows.get(1).getmTvFileName().getText().toString());
            assertEquals("合同.doc", rows.get(2).getmTvFileName().getText().toString());
            assertEquals(android.view.View.GONE, rows.get(2).getLoadingProgressBar().getVisibility());
            for (MessageEntity m : again.adapter.getMessages()) {
                assertTrue(m.getContent(), Math.abs(m.getCreated() - System.currentTimeMillis() / 1000) < 600);
            }
        }
    }
}
