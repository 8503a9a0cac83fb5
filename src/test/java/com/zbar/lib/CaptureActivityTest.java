/*
 * Tests the scan flow opened from the message tab's plus popup, with the scanned text set through
 * the system property CaptureActivity.SCAN_PROPERTY. A phone number of a known user leads from the
 * result screen on to that user's profile; any other text stays on the result screen.
 */
package com.zbar.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.dranonia.fabao.home.activity.MainActivity_Fabao;
import com.dranonia.im.ui.ImFixture;
import com.dranonia.im.ui.activity.UserInfoDetailActivity;
import com.dranonia.mfc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @After
    public void stop() {
        // Cleared after every test so a scan value set by one test cannot reach the next.
        System.clearProperty(CaptureActivity.SCAN_PROPERTY);
        ImFixture.stop();
    }

    private static CaptureActivity scanFromPopup(MainActivity_Fabao main) {
        // Opens the popup from the message tab, which must then be showing, clicks the item among
        // its first three whose label matches, and returns the CaptureActivity that started.
        main.findViewById(R.id.main_tab_message).performClick();
        main.findViewById(R.id.view_popupwindow).performClick();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        for (int i = 0; i < 3; i++) {
            TextView item = (TextView) ((android.view.ViewGroup) popup.getContentView()).getChildAt(i);
            if ("扫一扫".equals(item.getText().toString())) item.performClick();
        }
        return ImFixture.next(main, CaptureActivity.class);
    }

    /** "+" → scan: a user's code (the phone) opens that user's profile. */
    @Test
    public void scannedUserCodeOpensProfile() {
        MainActivity_Fabao main = ImFixture.startMain();
        // Set before the scan screen starts, as the text the scan yields.
        System.setProperty(CaptureActivity.SCAN_PROPERTY, "13800000003");
        CaptureActivity camera = scanFromPopup(main);
        CaptureQrResultActivity result = ImFixture.next(camera, CaptureQrResultActivity.class);
        assertEquals("13800000003", ((TextView) result.findViewById(R.id.capture_qr_result)).getText().toString());
        // For a user's code the result screen finishes itself, which this wait detects, and the
        // profile started from it must show the user's name.
        TestServer.idleUntil(result::isFinishing);
        UserInfoDetailActivity profile = ImFixture.next(result, UserInfoDetailActivity.class);
        assertEquals("张律师", ((TextView) profile.findViewById(R.id.tv_user_name)).getText().toString());
    }

    /** A code that is not a user's stays on the result screen. */
    @Test
    public void otherCodeShowsItsText() {
        MainActivity_Fabao main = ImFixture.startMain();
        System.setProperty(CaptureActivity.SCAN_PROPERTY, "http://example.invalid/x");
        CaptureQrResultActivity result = ImFixture.next(scanFromPopup(main), CaptureQrResultActivity.class);
        // After one idle the result screen must show the text and still not be finishing.
        TestServer.idle();
        assertEquals("http://example.invalid/x", ((TextView) result.findViewById(R.id.capture_qr_result)).getText().toString());
        assertFalse(result.isFinishing());
    }
}
