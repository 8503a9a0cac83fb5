/*
 * Completes a favorite cancellation. On success it removes the entry from the activity's favorites
 * and refreshes the list. When the list becomes empty, it also shows the no-data layout. On
 * failure it toasts the server message.
 */
package com.dranonia.fabao.me.activity;

import android.view.View;

import com.dranonia.fabao.home.entity.Favorate.Data;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;
import com.dranonia.net.task.ResultCallback;

class CancelCollectCallback extends ResultCallback<Boolean>
{
    private final Data data;
    final FavoriteCancelClickListener owner;

    CancelCollectCallback(FavoriteCancelClickListener favoriteCancelClickListener, Data data)
    {
        owner = favoriteCancelClickListener;
        this.data = data;
    }

    @Override
    public void onSuccess(int code, int errCode, String message, Boolean result)
    {
        // List.remove(Object) matches by equals, and data is the same object the row's click
        // listener was built with.
        owner.adapter.activity.favorites.remove(data);

        // 数组长度是0代表没有数据了
        if (owner.adapter.activity.favorites.size() == 0)
        {
            owner.adapter.activity.findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
            owner.adapter.activity.emptyText.setText(R.string.no_data);
        }

        owner.adapter.activity.adapter.notifyDataSetChanged();
        // The adapter is set again after notifying, which makes the list rebind to the updated
        // favorites.
        owner.adapter.activity.favoriteList.setAdapter(owner.adapter.activity.adapter);
    }

    @Override
    public void onFailure(int code, int errCode, String message, String error)
    {
        ToastUtil.showReusableToast(owner.adapter.activity, message);
    }
}
