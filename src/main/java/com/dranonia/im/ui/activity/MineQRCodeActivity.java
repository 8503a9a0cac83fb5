/*
 * Shows the logged-in user's name, avatar and QR code image. onCreate builds the image options
 * before initViews, because initViews uses them when it starts the QR code load. Both images are
 * fetched through the shared image loader from URLs built from ServerConfig values and the user's
 * fields. Only the back button is handled when clicked.
 */
package com.dranonia.im.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.im.DB.entity.UserEntity;
import com.dranonia.im.config.ServerConfig;
import com.dranonia.im.session.AppInitializer;
import com.dranonia.im.session.UserSession;
import com.dranonia.mfc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

//我的二维码
public class MineQRCodeActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView userHeadView;
	private TextView userNameView;
	private ImageView qrCodeView;
	
	private DisplayImageOptions displayOptions; // 图片显示工具配置
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_qrcode_layout);
		initDisplayOptions();
		initViews();
	}
	
	/**
	 * 初始化图片加载配置
	 */
    public void initDisplayOptions(){
        // The null check means the options are built only once for each activity instance.
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.qrcode_image_nomarl)
                    .showImageForEmptyUri(R.drawable.qrcode_image_nomarl)
                    .showImageOnFail(R.drawable.qrcode_image_nomarl)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).build();
        }
    }
    
    public void initViews(){
    	userHeadView = (ImageView) findViewById(R.id.iv_user_head);
    	userNameView = (TextView) findViewById(R.id.tv_user_name);
    	qrCodeView = (ImageView) findViewById(R.id.iv_qrcode_img);
    	
    	findViewById(R.id.iv_goback).setOnClickListener(this);
    	findViewById(R.id.chart_save).setOnClickListener(this);
    	TextView title = (TextView) findViewById(R.id.chart_title);
		title.setText("我的二维码");
		findViewById(R.id.chart_save).setVisibility(View.GONE);
		
		// The current login info must be non-null here, because its getters are called directly.
		UserEntity me = UserSession.getInstance().getLoginInfo();  //当前登录的用户
		String userName = me.getNickName();
		// An empty or null nickname falls back to the numeric user id, so a user with id 1024 and
		// no nickname is shown as "1024".
		userNameView.setText(TextUtils.isEmpty(userName)?me.getUserId()+"":userName);
		
		// The avatar is loaded with the loader's default options, so the QR placeholders do not
		// apply to it.
		AppInitializer.getImageLoader().displayImage(ServerConfig.imageUrl+me.getAvatar(), userHeadView);
		
		// The QR URL is serverUrl, then qrCodePath, then the user's QR value. The same placeholder
		// is shown while loading, for an empty URI and on failure.
		AppInitializer.getImageLoader().displayImage(ServerConfig.serverUrl+ServerConfig.qrCodePath+me.getQrCode(), qrCodeView,displayOptions);
    }

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		// chart_save has this listener but is hidden, and its id falls to the default case.
		switch (v.getId()) {
		case R.id.iv_goback:
			finish();
			break;
		default:
			break;
		}
		
	}


}
