/*
 * Lists the user's saved news items in a swipe list, loaded page by page from the news portal
 * through MeApi. The request carries a MeFavoriteLoadCallback that holds this activity.
 * FavoriteAdapter draws the rows over the favorites list created in onCreate, and each row's
 * delete area gets a FavoriteCancelClickListener for its item. Scrolling and item taps are handled
 * by listener classes that also receive the activity.
 */
package com.dranonia.fabao.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonia.fabao.home.adapter.CommonAdapter;
import com.dranonia.fabao.home.adapter.ViewHolder;
import com.dranonia.fabao.home.entity.Favorate;
import com.dranonia.fabao.me.api.MeApi;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.fabao.wheel.widget.SwipeListView;
import com.dranonia.im.session.DensityUtils;
import com.dranonia.im.session.UserSession;
import com.dranonia.mfc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MeFavoriteActivity extends BaseActivity {

	SwipeListView favoriteList;
	List<Favorate.Data> favorites;
	private com.google.gson.Gson gson;
	Favorate favorite;
	FavoriteAdapter adapter;
	TextView emptyText;
	/**
	 * Page number sent in the query; each page asks for 10 rows.
	 */
	int page = 1;
	private int loadedCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_favorite_activity);

		favorites = new ArrayList<Favorate.Data>();
		gson = new com.google.gson.Gson();

		initTitleBar();
		loadFavorites();
	}

	final void loadFavorites() {

		emptyText = (TextView) findViewById(R.id.no_data_text);
		// The empty-state text shows the loading string while the request is in flight.
		emptyText.setText(R.string.loading);
		// The query appends "page", a fixed "rows=10" and "userAccount" (the logged-in user's id)
		// to MeUtils.newsPortalUrl.
		String queryString = MeUtils.newsPortalUrl + "newsapi/mobileNewsApi/ListCollect.jhtml?page=" + page
						+ "&rows=10" + "&userAccount="
						+ UserSession.getInstance().getLoginInfo().getUserId();
		new MeApi(this).getFavorite(queryString, new MeFavoriteLoadCallback(this));
	}

	final void initListView() {
		favoriteList = (SwipeListView) findViewById(R.id.favorite_list);
		// The adapter is built on the same favorites list that onCreate created.
		adapter = new FavoriteAdapter(this, favorites, R.layout.me_favorite_list_item);
		favoriteList.setAdapter(adapter);

	    // The width of the swipe-revealed right view is 80dp converted to pixels for this screen.
	    favoriteList.setRightViewWidth(DensityUtils.getInstance(this).dpToPx(80));
	    favoriteList.setOnScrollListener(new MeFavoriteScrollListener(this));
		favoriteList.setOnItemClickListener(new MeFavoriteItemClickListener(this));
	}

	private void initTitleBar() {
		MeUtils.setTitleResAndBack(this, R.string.collection);
	}

	class FavoriteAdapter extends CommonAdapter<Favorate.Data> {
		final MeFavoriteActivity activity = MeFavoriteActivity.this;

		public FavoriteAdapter(Context context,
				List<Favorate.Data> listAllData, int layoutId) {
			super(context, listAllData, layoutId);
		}

		@Override
		public void bindView(ViewHolder holder, Favorate.Data data) {
			ImageView picture = (ImageView) holder.findView(R.id.picture);
			TextView title = (TextView) holder.findView(R.id.title);
			TextView typeFav = (TextView) holder.findView(R.id.type_fav);
			TextView dateFav = (TextView) holder.findView(R.id.date_fav);
			RelativeLayout deleteLayout = (RelativeLayout) holder
					.findView(R.id.favorite_delete);

			title.setText(data.title);
			// "来源：" means "Source:" and prefixes the channel name.
			typeFav.setText("来源：" + data.channel_name);
			dateFav.setText(data.release_date);

			ImageLoader.getInstance().displayImage(data.type_img, picture,
					MeUtils.fadeOptions());

			// Each bind creates a new listener tied to that row's data, so a recycled row acts on
			// the item it currently shows.
			deleteLayout.setOnClickListener(new FavoriteCancelClickListener(this,data));
		}
	}

}
