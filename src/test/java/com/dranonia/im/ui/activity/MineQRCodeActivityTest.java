/*
 * Checks under Robolectric that the QR code screen, built after the fixture has brought up the
 * main screen, shows its title and the signed-in user's name; the shared fixture is stopped after
 * the test.
 */
package com.dranonia.im.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dranonia.im.ui.ImFixture;
import com.dranonia.mfc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineQRCodeActivityTest {

    @After
    public void stop() {
        ImFixture.stop();
    }

    /** My QR code: my name above the code. */
    @Test
    public void showsMyQrCode() {
        ImFixture.startMain();
        MineQRCodeActivity qr = Robolectric.buildActivity(MineQRCodeActivity.class).setup().get();
        assertEquals("我的二维码", ((TextView) qr.findViewById(R.id.chart_title)).getText().toString());
        assertEquals("王个人", ((TextView) qr.findViewById(R.id.tv_user_name)).getText().toString());
    }
}
