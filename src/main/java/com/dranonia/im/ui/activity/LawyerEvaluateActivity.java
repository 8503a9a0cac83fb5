/*
 * Shows one lawyer's score summary above a pull-to-refresh list of that lawyer's evaluations,
 * loaded one page at a time. onCreate builds the views; initViews reads the lawyer id and the
 * score strings from the launching Intent and formats them. It then calls showRating, which draws
 * five stars and only then starts the first page request through loadEvaluates. Pulling down or up
 * posts a task to the list after one second. The list inside evaluateData is both the adapter's
 * data and the source of the page offset. updateEmptyView and updatePullMode switch the empty
 * state and pull direction from that list's size.
 */
package com.dranonia.im.ui.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.im.ui.adapter.LawyerEvaluateAdapter;
import com.dranonia.im.ui.entity.EvaluateData;
import com.dranonia.im.ui.callback.LawyerInfoLoader;
import com.dranonia.im.session.DensityUtils;
import com.dranonia.mfc.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/*
 *@description：律师详情之评价
 */

public class LawyerEvaluateActivity extends BaseActivity implements OnRefreshListener2<ListView> {

	PullToRefreshListView refreshListView;
	ListView listView;
	LawyerEvaluateAdapter adapter;
	private LinearLayout ratingBarLayout;

	private TextView gradeView;

	/**
	 * Sent as the page size in each load request, and used by updatePullMode as the size at which
	 * pulling up is turned on.
	 */
	private int pageSize = 10;
	
	/**
	 * Its lawyerEvaluate list is handed to the adapter, and getEvaluateSize() supplies the offset
	 * for the next page request.
	 */
	EvaluateData evaluateData = new EvaluateData();
	
	private TextView efficiencyView,attitudeView,expertiseView;//效率 态度 专业
	private int lawyerId;//律师ID
	View.OnClickListener backClickListener = new EvaluateBackClickListener(this);
	/**
	 * Passed unchanged to the loader with every request.
	 */
	boolean hasMoreData = true;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lawyer_evaluate_detail_info);
		initViews();
		bindListeners();
	}

	private void initViews() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.blv_evaluate_listview);
		// Both pull directions start enabled; updatePullMode narrows this to match how many
		// evaluations are held.
		refreshListView.setMode(Mode.BOTH);
		LayoutInflater inflater = LayoutInflater.from(this);
		ListView MyListView = refreshListView.getRefreshableView();
		// The list is given as parent only so the header gets matching layout params; attachToRoot
		// is false because addHeaderView attaches it.
		View header = inflater.inflate(R.layout.tt_messagelist_header, (ViewGroup) refreshListView.getRefreshableView(), false);
		MyListView.addHeaderView(header);
		Drawable mImage = getResources().getDrawable(R.drawable.pull_to_refresh_indicator);
		// Converts 29dp to pixels for the current screen, for example 58px at a density of 2.0,
		// and uses it for the indicator's top and bottom bounds.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 29.0F, getResources().getDisplayMetrics());
		Rect rect = new Rect(0, margin, 0, margin);
		mImage.setBounds(rect);
		refreshListView.getLoadingLayoutProxy().setLoadingDrawable(mImage);
		refreshListView.getRefreshableView().setCacheColorHint(getResources().getColor(R.color.black_order_text));
		refreshListView.getRefreshableView().setSelector(new ColorDrawable(Color.WHITE));
		refreshListView.setScrollEmptyView(true);
		refreshListView.setOnRefreshListener(this);
		listView = refreshListView.getRefreshableView();
		// The adapter is built over evaluateData.lawyerEvaluate, the same list the empty-view and
		// pull-mode checks read.
		adapter = new LawyerEvaluateAdapter(this, evaluateData.lawyerEvaluate, R.layout.item_lawyer_evaluate);
		
		gradeView = (TextView) findViewById(R.id.tv_lawyer_grade);
		ratingBarLayout = (LinearLayout) findViewById(R.id.ll_ratingbar);
		expertiseView = (TextView) findViewById(R.id.tv_level_expertise);
		efficiencyView = (TextView) findViewById(R.id.tv_efficiency_operations);
		attitudeView = (TextView) findViewById(R.id.tv_service_attitude);
		TextView title = (TextView) findViewById(R.id.chart_title);
		title.setText(getString(R.string.evaluate_title));
		findViewById(R.id.chart_save).setVisibility(View.GONE);
		noEvaluateView = findViewById(R.id.no_evaluate);
		
		// Defaults to 0 when the Intent carries no TO_ID.
		lawyerId = getIntent().getIntExtra("TO_ID", 0);
		String attitude = getIntent().getStringExtra("totleAdditude");
		String efficiency = getIntent().getStringExtra("totleEfficiency");
		String level = getIntent().getStringExtra("totleLevel");
		String grade = getIntent().getStringExtra("totleScore");
		// A missing extra is concatenated as the text "null", so this string is never empty.
		SpannableString gradeSpanString = new SpannableString(grade+"分");

		// Enlarges only the character at index 3 to 40px. For "4.5" the text is "4.5分" (length 4),
		// so "分" is enlarged. Shorter text such as "5分" skips this branch and gradeView is left
		// unchanged.
		if(gradeSpanString.length()>=4){
			//通过AbsoluteSizeSpan设置文本字号大小，4个参数分别为文本字号大小，开始设置位置的，结束的位置，操作的标志。
			gradeSpanString.setSpan(new AbsoluteSizeSpan(40), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			gradeView.setText(gradeSpanString);
		}
		
		expertiseView.setText(level+"分");
		efficiencyView.setText(efficiency+"分");
		attitudeView.setText(attitude+"分");
		// parseDouble throws on a null or non-numeric grade, and the fallback then draws five
		// empty stars. Both paths reach showRating, which starts the first page load.
		try {
			showRating(Double.parseDouble(grade));
		} catch (Exception e) {
			showRating(0);
		}
		
	}

	private void bindListeners() {
		findViewById(R.id.iv_goback).setOnClickListener(backClickListener);
	}

	
	/**
	 * Needs initViews to have run first, because it uses noEvaluateView and refreshListView.
	 */
	final void updateEmptyView() {
		// A null or empty list shows the no-evaluation view over a transparent list; otherwise the
		// list gets a white background.
		if (evaluateData.lawyerEvaluate == null || evaluateData.lawyerEvaluate.size() == 0) {
			noEvaluateView.setVisibility(View.VISIBLE);
			refreshListView.setBackgroundColor(Color.parseColor("#00000000"));
		} else {
			noEvaluateView.setVisibility(View.GONE);
			refreshListView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
	}
	
	final void updatePullMode() {
		// Uses the total number of items held. With 7 items only pull-down is allowed; with 10 or
		// more, pulling up for the next page is enabled.
		if (evaluateData.lawyerEvaluate == null || evaluateData.lawyerEvaluate.size() == 0) {
			refreshListView.setMode(Mode.PULL_FROM_START);
		} else if(evaluateData.lawyerEvaluate.size() >= pageSize) {
			refreshListView.setMode(Mode.BOTH);
		} else {
			refreshListView.setMode(Mode.PULL_FROM_START);
		}
	}

	/*
	 * 
	 * 显示星级评分
	 */
    public void showRating(double score){
        DensityUtils du = DensityUtils.getInstance(this);
        // Each star is 18dp square with 5dp of right padding.
        LayoutParams layoutParams = new LayoutParams(du.dpToPx(18), du.dpToPx(18));
        int padding = du.dpToPx(5);
        // Appends five new star views on every call; nothing here removes stars added earlier.
        for(int i=1;i<=5;i++){
            ImageView imageView = new ImageView(this);
            imageView.setPadding(0, 0, padding, 0);
            setStarImage(imageView,i,score);
            ratingBarLayout.addView(imageView, layoutParams);
        }
        // Triggers the first evaluation request, so changing the order in initViews also changes
        // when loading starts.
        loadEvaluates();
    }
    
    /**
     * 加载评价列表
     */
    public void loadEvaluates(){
    	// Sends the id, offset and page size as strings, and passes a callback that holds this
    	// activity.
    	LawyerInfoLoader.getInstance().loadEvaluate(this, lawyerId+"", evaluateData.getEvaluateSize()+"", pageSize+"",hasMoreData,new EvaluateDataCallback(this));
    }

	/**
	 * rating is the integer part of the score, and remainder is 1 when the fraction is 0.5 or
	 * more. With 3.6, rating is 3 and (int)4.1 is 4, so remainder is 1: stars 1–3 are full, star 4
	 * is half and star 5 is empty. With 3.2 there are three full stars and no half star.
	 */
	private void setStarImage(ImageView imageView, int start,
			double score) {
		//分数的整数部分
        int rating = (int) score;
        //小数部分四舍五入后是否进一
        int remainder = (int)(score + 0.5)-rating;
        
        if(rating >= start){
              imageView.setImageResource(R.drawable.rating_small_full);
        }else if(remainder+rating >= start){
            imageView.setImageResource(R.drawable.rating_small_half);
        }else{
            imageView.setImageResource(R.drawable.rating_small_empty);
        }
	}
	
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// The task runs 1000 ms later on the list's message queue; pull-up below uses the same
		// delay.
		refreshView.postDelayed(new ClearEvaluateTask(this), 1000);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		refreshView.postDelayed(new RefreshEvaluateTask(this), 1000);
		
	}

	/**
	 * Assigned in initViews and read by updateEmptyView.
	 */
	View noEvaluateView;
}
