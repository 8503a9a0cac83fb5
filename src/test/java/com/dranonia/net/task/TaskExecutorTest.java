/*
 * Tests TaskExecutor's upload, download and SOAP calls against a fresh FabaoServer for each test,
 * recording every reply through one AjaxJsonCallback. The callback fills the got array, and a test
 * waits by polling got[0] with TestServer.idleUntil, clearing it between two calls in the same
 * test.
 */
package com.dranonia.net.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;


import com.dranonia.config.AppConfig;
import com.dranonia.fabao.home.entity.UploadImg;
import com.dranonia.mfc.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import server.FabaoServer;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {
    private FabaoServer srv;
    private final Context ctx = RuntimeEnvironment.getApplication();
    /** result, message, status */
    private final Object[] got = new Object[3];

    private final AjaxJsonCallback recorder = new AjaxJsonCallback() {
        @Override
        public void onResult(String result, String message, int status, int eCode) {
            // The result is written last, so once a wait sees got[0] set, the message and status
            // are already filled.
            got[1] = message;
            got[2] = status;
            got[0] = result;
        }
    };

    @Before
    public void setUp() {
        srv = TestServer.start();
    }

    @After
    public void tearDown() {
        srv.stop();
    }

    @Test
    public void anUploadedImageIsStoredAndDownloadedWithTheSameBytes() throws Exception {
        // The upload runs with a logged-in session, so a user is added and made the app's session
        // first.
        TestServer.login(srv, TestServer.addUser(srv, "13900000000", "pw", "用户", 0));
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 1, 2, '-', '-', (byte) 0xff};
        File f = new File(ctx.getCacheDir(), "案情.png");
        Files.write(f.toPath(), png);
        UploadImg up = new UploadImg();
        up.setFilePaht(f.getAbsolutePath());
        up.setType("2");
        AppConfig.retryCount = 0;
        TaskExecutor.getInstance(ctx).executeUpload(up, recorder, ctx);
        TestServer.idleUntil(() -> got[0] != null);
        // The server's reply must carry ask 0; the url of its first resultCode entry then serves
        // as the download's file name.
        JsonObject reply = JsonParser.parseString((String) got[0]).getAsJsonObject();
        assertEquals(0, reply.get("ask").getAsInt());
        String url = reply.getAsJsonArray("resultCode").get(0).getAsJsonObject().get("url").getAsString();

        // Cleared so the next wait ends on the download's reply, not the upload's.
        got[0] = null;
        UploadImg down = new UploadImg();
        down.setFileName(url);
        down.setType("2");
        down.setZoom("1");
        AppConfig.debug = true;
        TaskExecutor.getInstance(ctx).executeFileDownload(recorder, true, down, "tempImg", ctx);
        TestServer.idleUntil(() -> got[0] != null);
        // The download must report status 0 and a filePath to a file with the uploaded file's name
        // and exactly the uploaded bytes.
        assertEquals(0, got[2]);
        String path = JsonParser.parseString((String) got[0]).getAsJsonObject().get("filePath").getAsString();
        assertEquals("案情.png", new File(path).getName());
        assertArrayEquals(png, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void aSoapFaultIsReportedAsAWebError() {
        // With no login, the server answers this operation with a fault, which the executor must
        // report as status -1 with the fabao_web_error text.
        TaskExecutor.getInstance(ctx).executeSoap("noSuchOperation", "{}", recorder, false, ctx);
        TestServer.idleUntil(() -> got[0] != null);
        assertEquals(-1, got[2]);
        assertEquals(ctx.getString(R.string.fabao_web_error), got[1]);
    }
}
