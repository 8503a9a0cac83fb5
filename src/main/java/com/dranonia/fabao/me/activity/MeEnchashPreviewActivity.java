/*
 * Previews a cash withdrawal in one of two modes, picked by the "BUS_ENCHASH_DETAIL" extra. When
 * it holds a record, the screen is filled from that record alone and the confirm button is hidden.
 * Otherwise the MeEnchashIn extra supplies the bank and amount, which are shown at once. Meanwhile
 * MeApi.getBillMoneyDetail fetches the split of the amount through EnchashPreviewCallback, and the
 * confirm button is tied to EnchashSubmitClickListener.
 */
package com.dranonia.fabao.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dranonia.fabao.home.entity.ResutlData;
import com.dranonia.fabao.me.api.MeApi;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.order.entity.me.MeBussinessEncashMoneyDetailIn;
import com.dranonia.fabao.order.entity.me.MeBussinessEncashMoneyDetailOut;
import com.dranonia.fabao.order.entity.me.MeEnchashIn;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;

import java.text.DecimalFormat;

/**
 * 提现预览
 */
public class MeEnchashPreviewActivity extends Activity {
    /**
     * 传输的数据
     */
    MeEnchashIn enchashIn;
    /**
     * Read by showDetailOut, which must be called only after this field is assigned; nothing in
     * this class assigns it.
     */
    MeBussinessEncashMoneyDetailOut detailOut;

    /**
     * 对应的控件
     */
    private TextView bankNameView;
    private TextView bankCardNoView;
    private TextView enchashMoneyView;
    private TextView fromUserMoneyView;
    private TextView platformMoneyView;
    private Button confirmButton;

    /**
     * 待显示数据detail
     */
    private ResutlData.Re enchashDetail;

    private Intent startIntent;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_enchash_preview_layout);
        // Views are looked up before either mode fills them.
        initViews();
        startIntent = getIntent();
        enchashDetail = (ResutlData.Re) startIntent.getSerializableExtra("BUS_ENCHASH_DETAIL");
        if (enchashDetail != null) {
            fillDetail();
        } else {
            loadEnchashIn();
            bindConfirmButton();
        }
    }

    private void fillDetail() {
        // All four fields must be non-empty and the card id at least four characters long.
        // Otherwise only the error toast is shown and the views keep their layout text.
        if (!TextUtils.isEmpty(enchashDetail.extractcashBankname) && !TextUtils.isEmpty(enchashDetail.extractcashBankid)
                && !TextUtils.isEmpty(enchashDetail.extractcashCash) && !TextUtils.isEmpty(enchashDetail.extractcashInvoice)
                && enchashDetail.extractcashBankid.length() >= 4) {
            bankNameView.setText(enchashDetail.extractcashBankname);
            bankCardNoView.setText("尾号" + enchashDetail.extractcashBankid.substring(enchashDetail.extractcashBankid.length() - 4));
            enchashMoneyView.setText("￥ " + enchashDetail.extractcashCash);
            platformMoneyView.setText("￥ " + enchashDetail.extractcashInvoice);
            final DecimalFormat df = new DecimalFormat("######0.00");
            // The user's share is cash minus invoice, printed with two decimals: cash "100" and
            // invoice "6.5" give "￥ 93.50". Both strings must parse as numbers, or parseDouble
            // throws.
            fromUserMoneyView.setText("￥ "
                    + df.format(Double.parseDouble(enchashDetail.extractcashCash) - Double.parseDouble(enchashDetail.extractcashInvoice)));
            confirmButton.setVisibility(View.GONE);
        } else {
            ToastUtil.showReusableToast(this, "数据有误");
        }
    }

    private void initViews() {
        MeUtils.setTitleResAndBack(this, R.string.enchash_detail);
        bankNameView = (TextView) findViewById(R.id.bank_name_enchpr);
        bankCardNoView = (TextView) findViewById(R.id.bankcard_no);
        enchashMoneyView = (TextView) findViewById(R.id.enchash_money);
        fromUserMoneyView = (TextView) findViewById(R.id.from_user_money);
        platformMoneyView = (TextView) findViewById(R.id.platform_money);
        confirmButton = (Button) findViewById(R.id.me_bt_button_model);
    }

    private void loadEnchashIn() {
        enchashIn = (MeEnchashIn) startIntent.getSerializableExtra("MeEnchashIn");
        // The detail request is dispatched first; the bank name, card tail and amount are then
        // shown right away without waiting for its reply.
        requestDetail();
        showEnchashIn();
    }

    private void showEnchashIn() {
        bankNameView.setText(enchashIn.bankName);
        // Needs a non-null MeEnchashIn extra whose bankNum has at least four characters, or this
        // line throws.
        bankCardNoView.setText("尾号：" + enchashIn.bankNum.substring(enchashIn.bankNum.length() - 4));
        enchashMoneyView.setText("￥ " + enchashIn.drawCash);
    }

    private void requestDetail() {
        final MeBussinessEncashMoneyDetailIn detailIn = new MeBussinessEncashMoneyDetailIn();
        // Only the requested amount is sent to get the breakdown.
        detailIn.drawCash = enchashIn.drawCash;
        final MeApi api = new MeApi(this);
        api.getBillMoneyDetail(detailIn, new EnchashPreviewCallback(this));
    }

    protected void showDetailOut() {
        fromUserMoneyView.setText("￥" + detailOut.billMoney.drawMoney);
        platformMoneyView.setText("￥" + detailOut.billMoney.billMoney);
    }

    private void bindConfirmButton() {
        confirmButton.setOnClickListener(new EnchashSubmitClickListener(this));
    }
}
