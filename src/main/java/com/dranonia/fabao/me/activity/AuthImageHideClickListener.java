/*
 * Tapping the preview image hides it and shows the auth layout again, reversing what
 * AuthImageClickListener did.
 */
package com.dranonia.fabao.me.activity;

import android.view.View;
import android.view.View.OnClickListener;

class AuthImageHideClickListener implements OnClickListener
{
    /**
     * The activity's views are reached through this field.
     */
    final AuthImageClickListener owner;

    AuthImageHideClickListener(AuthImageClickListener authImageClickListener)
    {
        owner = authImageClickListener;
    }

    @Override
    public void onClick(View v)
    {
        owner.activity.previewImage.setVisibility(View.INVISIBLE);
        owner.activity.authLayout.setVisibility(View.VISIBLE);
    }
}
