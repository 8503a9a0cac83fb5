/*
 * Shows a home tab with an auto-scrolling banner pager above a paged, pull-to-refresh news list.
 * onCreateView finds the views, builds three built-in banners and requests the first news page.
 * Results arrive through bindNews, and later pulls change pageNumber before calling loadNews
 * again. The banner keeps bannerViews, dots, linkUrls and bannerTitles as parallel lists indexed
 * by banner position, and BannerAdapter maps an endless page range onto them by modulo.
 * BannerHandler drives the scrolling with delayed message 1, which startBanner posts and
 * stopBanner removes, so each rebuild or reload pauses scrolling first.
 */
package com.dranonia.fabao.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonia.api.callback.OrderApi;
import com.dranonia.fabao.home.adapter.FabaoNewAdapter;
import com.dranonia.fabao.home.entity.FabaoNew;
import com.dranonia.fabao.me.support.PullRefreshStyler;
import com.dranonia.fabao.publics.base.BaseFragment;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.DB.entity.UserEntity;
import com.dranonia.im.config.ServerConfig;
import com.dranonia.im.session.UserSession;
import com.dranonia.mfc.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FabaoFragment extends BaseFragment implements OnRefreshListener2<ListView> {

	private LayoutInflater inflater;
	private View rootView;
	private ImageLoader imageLoader;
	/**
	 * Banner images fall back to the baney4 drawable while loading, for an empty URI and on
	 * failure, and are cached on disk only.
	 */
	private DisplayImageOptions bannerImageOptions;
	private ImageLoader newsImageLoader;
	private DisplayImageOptions newsImageOptions;
	private UserEntity currentUser;

	private List<String> bannerTitles;
	List<String> linkUrls;
	List<FabaoNew.fNew> newsList;

	private BannerAdapter bannerAdapter;

	private LinearLayout dotContainer;
	/**
	 * One dot per banner, at the same index as bannerViews; updateDots and setBanners read it.
	 */
	private ImageView[] dots;
	private ArrayList<ImageView> bannerViews = null;
	/**
	 * Created with the fragment, so startBanner and stopBanner can be called before any view
	 * exists.
	 */
	BannerHandler bannerHandler = new BannerHandler(
			new WeakReference<FabaoFragment>(this));
	private ViewPager viewPager;
	private View newLine;
	private RelativeLayout newsLayout;
	private LinearLayout loadingLayout;
	private TextView loadingText;

	private PullToRefreshListView listView;

	private FabaoNewAdapter newsAdapter;

	/**
	 * The news page requested next; when it is 1, bindNews replaces the list instead of appending
	 * to it.
	 */
	int pageNumber = 1;

	/**
	 * Number of banners from the last initBanners or setBanners, which is also the length of dots.
	 */
	int bannerCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Banners keep their old image until the new one loads, while news items reset the view
		// first, so a recycled row does not briefly show another row's image.
		bannerImageOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnLoading(R.drawable.baney4)
				.showImageForEmptyUri(R.drawable.baney4)
				.showImageOnFail(R.drawable.baney4).resetViewBeforeLoading(false)
				.cacheInMemory(false).cacheOnDisk(true).considerExifParams(false)
				.build();
		newsImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.fabao_new_null)
				.showImageForEmptyUri(R.drawable.fabao_new_null)
				.showImageOnFail(R.drawable.fabao_new_null).resetViewBeforeLoading(true)
				.cacheInMemory(false).cacheOnDisk(true).considerExifParams(false)
				.build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fabao_tab, container, false);
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		// initViews must run first, because initBanners adds dots to dotContainer and sets the
		// adapter on the viewPager it finds.
		initViews();
		initBanners();
		currentUser = UserSession.getInstance().getLoginInfo();

		// Roles other than 2 and 3 request with "5", and roles 2 and 3 with "6"; pull refreshes
		// later always pass "5".
		if(currentUser.getRole().shortValue()!=2&&currentUser.getRole().shortValue()!=3)
		{
			loadNews("5",null);
		}else {
			loadNews("6",null);
		}
		// bindNews clears and fills this same list instance and then notifies newsAdapter, so the
		// list must stay the one handed to the adapter.
		newsList = new ArrayList<FabaoNew.fNew>();

		newsAdapter = new FabaoNewAdapter(getActivity(), newsList,R.layout.fabao_fragment_faxin_view_listview_item);
		listView.setAdapter(newsAdapter);
		this.inflater = inflater;

		return rootView;
	}

	public void showLoadingText(String text) {
		loadingText.setText(text);
	}

	/**
	 * Shows a fetched page. Page 1 replaces the list and later pages append, so pulling up to page
	 * 3 adds to pages 1 and 2. A null news field still hides the loading view and refreshes the
	 * unchanged list.
	 */
	@SuppressLint("InflateParams")
	public void bindNews(FabaoNew result) {
		if (newsImageLoader == null) {
			newsImageLoader = ImageLoader.getInstance();
		}

		newsLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		newLine.setVisibility(View.GONE);

		if (pageNumber == 1) {
			newsList.clear();
		}
		if (result.news != null) {
			newsList.addAll(result.news);
		}
		newsAdapter.notifyDataSetChanged();
	}

	/**
	 * Pauses banner scrolling, shows the loading text and requests the page in pageNumber.
	 * refreshView is null on the first load and is the pulled list afterwards; it goes with this
	 * fragment to NewsRequestCallback.
	 */
	public void loadNews(String category,PullToRefreshBase<ListView> refreshView) {
		stopBanner();
		showLoadingText("正在加载中...");
		// pageNumber goes into the query, so after two pull-ups from page 1 it is 3.
		String url = ServerConfig.newsHost + "newsapi/mobileNewsApi/hotFapingPage.jhtml?pageNumber="+pageNumber;
		
		OrderApi orderApi = new OrderApi(getActivity());
		orderApi.fetchFabao(new NewsRequestCallback(this,getActivity(),refreshView), url, false);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initViews() {
		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager_law);
		dotContainer = (LinearLayout) rootView
				.findViewById(R.id.viewpage_line_dian);

		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.search_new_listview);
		new PullRefreshStyler(getActivity()).styleRefreshIndicator(listView);
		listView.setPullToRefreshOverScrollEnabled(true);
		listView.setScrollEmptyView(true);
		listView.setOnRefreshListener(this);
		// BOTH lets the list call both onPullDownToRefresh and onPullUpToRefresh on this fragment.
		listView.setMode(Mode.BOTH);
		listView.setOnItemClickListener(new NewsItemClickListener(this));
		newsList = new ArrayList<FabaoNew.fNew>();

		newsLayout = (RelativeLayout) rootView
				.findViewById(R.id.relative_fabo_new);
		loadingLayout = (LinearLayout) rootView
				.findViewById(R.id.fabao_new_load_linear);
		loadingText = (TextView) rootView
				.findViewById(R.id.fabao_new_load_text);
		newLine = rootView.findViewById(R.id.fabao_new_line_new);
	}

	/**
	 * Replaces the banners. links[i] pairs with titles[i], so titles needs at least links.length
	 * entries, and titles[i] is the URI handed to the image loader. The first dot starts focused,
	 * and scrolling is stopped during the rebuild and restarted after it.
	 */
	public void setBanners(String[] links, String[] titles) {
		stopBanner();
		// All four collections are cleared together so their indexes keep matching.
		bannerViews.clear();
		dotContainer.removeAllViews();
		bannerTitles.clear();
		linkUrls.clear();

		bannerCount = links.length;
		dots = new ImageView[bannerCount];
		for (int i = 0; i < links.length; i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ScaleType.FIT_XY);
			bannerTitles.add(titles[i]);
			linkUrls.add(links[i]);
			imageLoader.displayImage(titles[i], imageView, bannerImageOptions);
			bannerViews.add(imageView);
			
			// add dot
			ImageView dot = new ImageView(getActivity());
			dot.setLayoutParams(new LayoutParams(10, 10));
			dots[i] = dot;
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.dot_focused);
			} else {
				dots[i].setBackgroundResource(R.drawable.dot_normal);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			params.leftMargin = 5;
			params.rightMargin = 5;
			dotContainer.addView(dot, params);
		}
		// instantiateItem reads bannerViews by index, so the pager needs this call to stop showing
		// the previous views.
		bannerAdapter.notifyDataSetChanged();
		startBanner();
	}

	public void initBanners() {
		// Must hold one drawable per entry in linkUrls, here three.
		int bannerImages[] = new int[] { R.drawable.baney3,R.drawable.baney2,R.drawable.baney4 };
		bannerViews = new ArrayList<ImageView>();
		linkUrls = new ArrayList<String>();
		bannerTitles = new ArrayList<String>();
		
		linkUrls.add("http://m.legalapp.example/fazhi.html");
		linkUrls.add("http://zxapi.legalapp.example/activityRuleMoblie.html");
		linkUrls.add("http://zxapi.legalapp.example/commonweal.html");
		// Empty titles keep bannerTitles the same length as linkUrls.
		bannerTitles.add("");
		bannerTitles.add("");
		bannerTitles.add("");
		
		dotContainer.removeAllViews();
		bannerCount = linkUrls.size();
		dots = new ImageView[bannerCount];
		for (int i = 0; i < bannerCount; i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ScaleType.FIT_XY);
			imageView.setBackgroundResource(bannerImages[i]);
			bannerViews.add(imageView);
			
			// add dot
			ImageView dot = new ImageView(getActivity());
			dot.setLayoutParams(new LayoutParams(10, 10));
			dots[i] = dot;
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.dot_focused);
			} else {
				dots[i].setBackgroundResource(R.drawable.dot_normal);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			params.leftMargin = 5;
			params.rightMargin = 5;
			dotContainer.addView(dot, params);
		}
		// The adapter and page listener are set only here; setBanners reuses this adapter.
		bannerAdapter = new BannerAdapter();
		viewPager.setAdapter(bannerAdapter); // 设置适配器
		viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));
		startBanner();
	}

	/**
	 * Focuses the dot at index previous and clears the others; an index outside 0 to dots.length -
	 * 1 leaves every dot normal.
	 */
	void updateDots(int previous) {
		for (int i = 0; i < dots.length; i++) {
			if (previous == i) {
				dots[i].setBackgroundResource(R.drawable.dot_focused);
			} else {
				dots[i].setBackgroundResource(R.drawable.dot_normal);
			}
		}
	}

	/**
	 * pageAdapter类
	 */
	class BannerAdapter extends PagerAdapter {

		// 获取当前窗体界面数
		@Override
		public int getCount() {
			// A near-endless page count lets the pager keep moving forward, and instantiateItem
			// folds each position back to a real banner.
			return Integer.MAX_VALUE;
		}

		// 判断是否由对象生成界面
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Left empty, so pages are not removed here; instead, instantiateItem detaches a reused
		 * view from its old parent.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		// 初始化index位置的页卡
		@Override
		public Object instantiateItem(ViewGroup container, int index) {
			// With three banners, position 7 gives 7 % 3 = 1. bannerViews must not be empty here,
			// or the modulo divides by zero.
			index = index % bannerViews.size();
			if (index < 0) {
				index = index + bannerViews.size();
			}
			// 实例化页卡
			ImageView imageview = bannerViews.get(index);
			// The same ImageView serves many positions (1, 4 and 7 with three banners), and a view
			// can have only one parent, so it is detached before it is added.
			ViewParent vp = imageview.getParent();
			if (vp != null) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(imageview);
			}
			container.addView(imageview, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			// The banner index as a string, for the click listener to read.
			imageview.setTag(index + "");
			imageview.setOnClickListener(new BannerItemClickListener(FabaoFragment.this));
			return imageview;
		}
	}

	@SuppressLint("HandlerLeak")
	class BannerHandler extends Handler {
		/**
		 * Pager position of the last auto step or of the last sync message; case 1 only ever
		 * raises it.
		 */
		private int currentPage = 0;
		private WeakReference<FabaoFragment> fragmentRef;

		protected BannerHandler(WeakReference<FabaoFragment> fragmentRef) {
			this.fragmentRef = fragmentRef;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FabaoFragment fragment = fragmentRef.get();
			if (fragment == null) {
				return;
			}
			// Dropping any pending step on every message keeps at most one step queued, even when
			// startBanner was called twice.
			if (fragment.bannerHandler.hasMessages(1)) {
				fragment.bannerHandler.removeMessages(1);
			}
			// 1: next page, 3: resume auto scroll, 4: sync current page
			switch (msg.what) {
			case 1:
				currentPage++;
				fragment.viewPager.setCurrentItem(currentPage);
				fragment.bannerHandler.sendEmptyMessageDelayed(1, 2000);
				break;
			case 3:
				fragment.bannerHandler.sendEmptyMessageDelayed(1, 2000);
				break;

			case 4:
				// Message 4 carries the page in arg1, so the next auto step continues from a page
				// the user swiped to.
				currentPage = msg.arg1;
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the pending step so it does not reach the handler after destruction.
		stopBanner();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void startBanner() {
		Logger.log("FabaoFragment", "开启轮播图");
		// Scrolling starts 2000 ms after this call, not at once.
		bannerHandler.sendEmptyMessageDelayed(1, 2000);
	}

	public void stopBanner() {
		Logger.log("FabaoFragment", "停止轮播图");
		// Removes only message 1, so a pending message 3 would still restart scrolling.
		bannerHandler.removeMessages(1);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Back to page 1, so bindNews replaces the list with fresh news.
		pageNumber = 1;
		loadNews("5", refreshView);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Raised before loading so the next page is fetched and appended.
		pageNumber++;
		loadNews("5", refreshView);
	}

}
