/*
 * Makes head_layout in MeHeadIconEditActivity visible when run.
 */
package com.dranonia.fabao.me.activity;

import android.view.View;

import com.dranonia.mfc.R;

class HeadLayoutShowRunnable implements Runnable
{
    final MeHeadIconEditActivity activity;

    HeadLayoutShowRunnable(MeHeadIconEditActivity me)
    {
        activity = me;
    }

    @Override
    public void run()
    {
        // 显示上面的头像
        activity.findViewById(R.id.head_layout).setVisibility(View.VISIBLE);
    }
}
