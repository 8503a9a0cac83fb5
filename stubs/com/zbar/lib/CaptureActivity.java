// Stand-in for the ZBar QR scanner (com.zbar.lib.CaptureActivity): no camera here. The scanned text
// comes from the system property "fabao.scan.text"; when it is unset the scan fails as a device without
// a usable camera would (a toast, then the screen closes). A scan hands the text on like the scanner:
// CaptureQrResultActivity with extra "result".
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class CaptureActivity extends Activity {
    public static final String SCAN_PROPERTY = "fabao.scan.text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = System.getProperty(SCAN_PROPERTY);
        if (text == null) {
            Toast.makeText(this, "Camera error: no camera available", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        handleDecode(text);
    }

    public void handleDecode(String result) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.zbar.lib.CaptureQrResultActivity");
        intent.putExtra("result", result);
        startActivity(intent);
        finish();
    }
}
