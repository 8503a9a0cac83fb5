/*
 * Lists banks in a pull-to-refresh list and hands the picked name back to the caller. The list is
 * built from two parallel resource arrays, one of logo ids and one of names. A row tap writes the
 * name into the start intent under "nickname" and finishes with RESULT_OK. The tap position equal
 * to the bank count opens MeNickNameActivity for manual entry instead, and its non-cancelled
 * result is passed straight through. The back arrow cancels.
 */
package com.dranonia.fabao.me.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dranonia.fabao.me.support.BankCardAdapter;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.mfc.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择银行的Activity
 */
public class MeChoseBankActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView bankListView;
    private int maxCount = 10;
    private List<Map<String, Object>> bankList;
    private final int chooseMode = 1;
    /**
     * Used both as the request code and as the "whereStartFrom" extra sent to MeNickNameActivity.
     */
    private final int nickNameRequestCode = 222;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_chose_bank_activity);
        initTitleBar();
        loadBankList();
    }

    private void loadBankList() {
        bankList = new ArrayList<Map<String, Object>>();
        // Indexed in step with the name array; a missing or non-resource entry falls back to the
        // generic bank logo through the default of getResourceId.
        final TypedArray bh_icon = getResources().obtainTypedArray(R.array.bank_logo_id);
        final String[] name = getResources().getStringArray(R.array.bank_name);
        for (int i = 0; i < name.length; i++) {
            final Map<String, Object> map = new HashMap<String, Object>();
            map.put("bank_logo", bh_icon.getResourceId(i, R.drawable.bother_bank_logo));
            map.put("bank_name", name[i]);
            bankList.add(map);
        }
        // The TypedArray must be recycled, and only after the loop's last read from it.
        bh_icon.recycle();

        final BankCardAdapter adapter = new BankCardAdapter(this, bankList, chooseMode);
        bankListView = (PullToRefreshListView) findViewById(R.id.bank_list);
        bankListView.setAdapter(adapter);

        // 对listView进行刷新的设置
        final MeUtils utils = new MeUtils();
        utils.setupListRefresh(bankListView);
        bankListView.setOnItemClickListener(new BankItemClickListener());
    }

    /**
     * 初始化头部
     */
    private void initTitleBar() {
        final TextView textTitle = (TextView) findViewById(R.id.chart_title);
        textTitle.setText(getResources().getString(R.string.chose_bank));
        final View save = findViewById(R.id.chart_save);
        save.setVisibility(View.GONE);
        final View back = findViewById(R.id.iv_goback);
        back.setOnClickListener(this);
    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.iv_goback:
            // The result is set before finish() so that it is the one delivered to the caller.
            setResult(RESULT_CANCELED);
            finish();
            break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED is forwarded as RESULT_OK with its data, without
        // checking requestCode, so the manually entered name reaches this screen's caller.
        if (resultCode != RESULT_CANCELED) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    /**
     * 银行卡列表点击监听类
     */
    class BankItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            // Rows map to bankList by position - 1. With five banks, position 3 returns the name
            // at index 2 and position 5 opens manual entry.
            if (position == bankList.size()) {
                // 手动添加银行卡
                final Intent intent = new Intent(MeChoseBankActivity.this, MeNickNameActivity.class);
                intent.putExtra("whereStartFrom", nickNameRequestCode);
                startActivityForResult(intent, nickNameRequestCode);
            } else {
                // 在列表里选择银行卡 finish()并回传数据
                final Intent intent = getIntent();
                intent.putExtra("nickname", (String) bankList.get(position - 1).get("bank_name"));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
