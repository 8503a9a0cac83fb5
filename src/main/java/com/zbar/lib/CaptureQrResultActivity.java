/*
 * Shows the text decoded from a scanned QR code and, when that text is all digits, searches for a
 * matching user and opens their profile. showResult fills the title and result views, and for
 * numeric results it registers with EventBus before starting the search so the result event is not
 * missed. onEventMainThread unregisters on the first event and, only on success, opens the first
 * result's detail page and closes this screen; onDestroy drops any registration still pending.
 */
package com.zbar.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.im.imservice.callback.FriendService;
import com.dranonia.im.imservice.event.SearchUserInfoEventToQR;
import com.dranonia.im.ui.activity.UserInfoDetailActivity;
import com.dranonia.mfc.R;

import de.greenrobot.event.EventBus;

public class CaptureQrResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_qr_result_layout);
        showResult();
    }


    public void showResult(){
        View VisibleView = findViewById(R.id.chart_save);
        VisibleView.setVisibility(View.INVISIBLE);


        TextView barTitleView = (TextView)findViewById(R.id.chart_title);
        barTitleView.setText("扫描结果");
        TextView scanResultView = (TextView)findViewById(R.id.capture_qr_result);
        View backView = findViewById(R.id.iv_goback);
        backView.setOnClickListener(new GoBackListener(this));


        Intent intent = getIntent();
        String qrResult = intent.getStringExtra("result");

        scanResultView.setText(qrResult);

        // A user's QR code holds the user id or phone: look the user up and open the profile.
        if (qrResult != null && qrResult.matches("\\d+")) {
            EventBus.getDefault().register(this);
            FriendService.getInstance().searchUser(qrResult, 2);
        }
    }

    public void onEventMainThread(SearchUserInfoEventToQR event) {
        EventBus.getDefault().unregister(this);
        if (event == SearchUserInfoEventToQR.ONSUCCESS) {
            Intent intent = new Intent(this, UserInfoDetailActivity.class);
            // Uses only the first search result, looked up with the scanned digits as the search
            // key.
            intent.putExtra("USERINFO_PEERID", FriendService.getInstance().getSearchResults().get(0).getPeerId());
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The unregister is guarded because the event handler may already have unregistered, and
        // non-numeric results never register at all.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
