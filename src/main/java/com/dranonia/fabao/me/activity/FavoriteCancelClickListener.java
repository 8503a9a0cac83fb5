/*
 * For one favorite row, builds the cancelCollect URL from the logged-in user id and the item's
 * content_id, then sends it through MeApi. CancelCollectCallback applies the result to the list.
 */
package com.dranonia.fabao.me.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.dranonia.fabao.home.entity.Favorate.Data;
import com.dranonia.fabao.me.activity.MeFavoriteActivity.FavoriteAdapter;
import com.dranonia.fabao.me.api.MeApi;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.im.session.UserSession;

class FavoriteCancelClickListener implements OnClickListener
{
    final FavoriteAdapter adapter;
    private final Data data;

    FavoriteCancelClickListener(FavoriteAdapter favoriteAdapter, Data data)
    {
        adapter = favoriteAdapter;
        this.data = data;
    }

    @Override
    public void onClick(View v)
    {
        // Both values are appended as plain query parameters, so user 42 and content 7 produce
        // ...?userAccount=42&content_id=7.
        String url = MeUtils.newsServiceUrl + "newsapi/mobileNewsApi/cancelCollect.jhtml?userAccount="
                + UserSession.getInstance().getLoginInfo().getUserId() + "&content_id=" + data.content_id;
        MeApi api = new MeApi(adapter.activity);
        api.isFavorite(url, new CancelCollectCallback(this, data));
    }
}
