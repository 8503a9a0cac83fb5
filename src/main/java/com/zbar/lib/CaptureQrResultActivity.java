package com.zbar.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.mfc.R;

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

    }
}
