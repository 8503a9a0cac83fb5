/*
 * Hosts the search fragment layout and keeps itself registered in the app's activity stack while
 * it exists.
 */
package com.dranonia.im.ui.activity;

import android.os.Bundle;

import com.dranonia.im.imservice.callback.ActivityStack;
import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.mfc.R;

public class SearchActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pushed here on creation; onDestroy passes the same instance to finishActivity on the
        // same stack, which pairs with this push.
        ActivityStack.getInstance().pushActivity(this);

        setContentView(R.layout.tt_fragment_activity_search);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().finishActivity(this);
        super.onDestroy();
    }
}
