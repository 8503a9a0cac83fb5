/*
 * Follows an avatar change from the account screen through the album grid and the crop screen to
 * the upload, using ImFixture's logged-in main screen and server. A 300x200 PNG in the cache
 * directory is the only album entry, served by OrderFormsTest.Album registered as the media
 * content provider. Each screen is reached with MeTesting.next. back then returns each finished
 * screen's result to its starter in reverse order: crop to album, then album to account. The test
 * ends once the server's user record holds a non-empty headlink and an upload names the cropped
 * file.
 */
package com.dranonia.fabao.me.activity;

import static com.dranonia.fabao.me.activity.MeTesting.next;
import static com.dranonia.fabao.me.activity.MeTesting.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.dranonia.fabao.home.activity.MainActivity_Fabao;
import com.dranonia.fabao.home.activity.OrderFormsTest;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.im.ui.ImFixture;
import com.dranonia.im.ui.activity.ImageGridActivity;
import com.dranonia.mfc.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class AvatarFromAlbumTest {
    @After
    public void stop() {
        ImFixture.stop();
    }

    /** Hands the result the finished screen gave back to the screen that started it. */
    private static void back(Activity to, Intent asked, Activity from) {
        // Only a finishing screen has its final result. receiveResult is given the original
        // request intent so Robolectric can find that request's code and route the result to the
        // starter's onActivityResult.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(asked, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        TestServer.idle();
    }

    /** A picture tapped in the album for the avatar goes to the crop screen; the cropped avatar is uploaded and shown. */
    @Test
    public void avatarPickedFromTheAlbumIsCroppedUploadedAndShown() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        OrderFormsTest.Album.files = new File[]{photo};
        Robolectric.setupContentProvider(OrderFormsTest.Album.class, "media");
        MainActivity_Fabao main = ImFixture.startMain();
        JsonObject user = ImFixture.srv.store.table("users").get(ImFixture.ME);
        tap(main, R.id.main_tab_me);
        tap(main, R.id.me_account);
        MeMyAccount account = next(main, MeMyAccount.class);

        tap(account, R.id.account_avatar_row);
        // peekNextStartedActivity leaves the intent queued for next to consume, and keeps it here
        // so back can match the result to this request.
        Intent askedAlbum = shadowOf(account).peekNextStartedActivity();
        ImageGridActivity album = next(account, ImageGridActivity.class);
        GridView grid = (GridView) album.findViewById(R.id.gridview);
        assertEquals(1, grid.getAdapter().getCount());
        // getView builds the cell as the grid would, and clicking it picks the photo.
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent askedCrop = shadowOf(album).peekNextStartedActivity();
        MeHeadIconEditActivity crop = next(album, MeHeadIconEditActivity.class);
        assertEquals(photo.getPath(), crop.getIntent().getStringExtra("imagepath"));
        // A second of looper time lets the crop screen load the image before its crop frame is
        // checked as visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, crop.findViewById(R.id.head_layout).getVisibility());
        tap(crop, R.id.bt_select);
        TestServer.idleUntil(crop::isFinishing);
        back(album, askedCrop, crop);
        back(account, askedAlbum, album);

        // The crop screen's intent now carries filePath, and MeUtils.avatarPath must equal it.
        String cropped = crop.getIntent().getStringExtra("filePath");
        assertEquals(cropped, MeUtils.avatarPath);
        TestServer.idleUntil(() -> user.has("headlink") && !user.get("headlink").getAsString().isEmpty());
        // The first upload record's fileName is the cropped file's name, not the album photo's.
        assertEquals(new File(cropped).getName(), ImFixture.srv.store.table("uploads").values().iterator().next()
                .get("fileName").getAsString());
    }
}
