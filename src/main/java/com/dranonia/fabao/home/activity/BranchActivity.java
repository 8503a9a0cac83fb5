/*
 * Lists the child entries of one skill, whose id comes from the BranchId extra and whose title
 * comes from the BranchStr extra. loadBranches asks OrderApi2 for the children of that skill id
 * and hands the reply to BranchSkillCallback. List clicks, the OK button, the title-bar confirm
 * button, the error text and the back icon each go to a separate listener class that receives this
 * activity.
 */
package com.dranonia.fabao.home.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonia.fabao.home.adapter.BranchAdapter;
import com.dranonia.fabao.home.entity.Branch;
import com.dranonia.fabao.home.entity.SkillId;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.mfc.R;
import com.dranonia.api.callback.OrderApi2;

import java.util.ArrayList;
import java.util.List;

public class BranchActivity extends BaseActivity {
    /**
     * The fields are package-private, so the listener and callback classes in this package can
     * reach them.
     */
    Button chartSaveButton,okButton;
    ListView branchListView;
    BranchAdapter branchAdapter;
    List<Branch> branches, selectedBranches;
    String branchId,branchName;
    TextView errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.branch_layout);
        // Both extras are read before initViews, which uses branchName for the title and branchId
        // for the request.
        branchId = getIntent().getStringExtra("BranchId");
        branchName = getIntent().getStringExtra("BranchStr");
        initViews();
    }

    protected void initViews(){
        initTitleBar();
        branches = new ArrayList<Branch>();
        selectedBranches = new ArrayList<Branch>();
        branchListView = (ListView) findViewById(R.id.branch_title_listview);
        errorView = (TextView) findViewById(R.id.branch_msg_error);
        errorView.setOnClickListener(new BranchActivityBackClickListener(this));
        okButton = (Button) findViewById(R.id.btn_ok_button);
        okButton.setOnClickListener(new BranchActivityConfirmClickListener(this));
        // The adapter gets the branches list created just above, still empty, before the request
        // is sent.
        branchAdapter = new BranchAdapter(this, branches, R.layout.branch_item_layout);
        branchListView.setAdapter(branchAdapter);
        branchListView.setOnItemClickListener(new BranchActivityItemClickListener(this));
        loadBranches();
    }

    /**
     * Each call sends a new request for the current branchId.
     */
    final void loadBranches() {
        SkillId entity = new SkillId();
        entity.skillId = branchId;
        new OrderApi2(this).getSkillChildrenList(entity, true, new BranchSkillCallback(this));
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.chart_title)).setText(branchName);
        chartSaveButton = (Button) findViewById(R.id.chart_save);
        chartSaveButton.setVisibility(View.VISIBLE);
        chartSaveButton.setText(getString(R.string.confirm));
        // The confirm button is shown in grey text and routed to the submit listener.
        chartSaveButton.setTextColor(getResources().getColor(R.color.grey_order_text));
        chartSaveButton.setOnClickListener(new BranchActivitySubmitClickListener(this));

        ((ImageView) findViewById(R.id.iv_goback)).setOnClickListener(new BranchActivityCloseClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == (KeyEvent.KEYCODE_BACK)) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
