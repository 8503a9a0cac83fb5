/*
 * Holds shared wallet state and helper routines for the "me" screens. The static fields act as a
 * process-wide cache: WalletInfoHandler fills the wallet figures, payPasswordState and refreshMask
 * after loadMeInfo, and MeWithdrawController writes resultCode and refreshMask, so readers see
 * whatever the last response or screen left there. The instance check methods gate user actions
 * behind pay-password, verification and balance checks, each showing a toast or MyDialogFragment
 * and returning false when the action should stop. Other helpers set up title bars, avatar and
 * image loading, pull-to-refresh views and loading dialogs.
 */
package com.dranonia.fabao.me.wallet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonia.fabao.home.view.LoadingDialog;
import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.me.fragment.MyDialogFragment;
import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.StorageManager;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.config.ServerConfig;
import com.dranonia.im.session.DensityUtils;
import com.dranonia.im.session.UserSession;
import com.dranonia.mfc.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MeUtils {

    /**
     * Local file path of the avatar; showUserAvatar uses it only when it lies under the app
     * storage path and the file exists.
     */
    public static String avatarPath = "";

    public static boolean hasData = false;
    public static int authStatus = -1;

    public static String cashText = "";

    public static int pendingCount = 0;
    //有无支付密码
    public static int payPasswordState = -1;

    public static String walletCash = "";
    public static String walletCoin = "";
    public static String walletNowCash = "";
    public static String walletNowScore = "";
    public static String walletAidScore = "";
    public static String walletScore = "";
    public static String billMoney = "";

    /**
     * Starts as RESULT_CANCELED; MeWithdrawController sets codes such as 1001, 1002 and 108 before
     * it finishes screens.
     */
    public static int resultCode   = Activity.RESULT_CANCELED;
    /**
     * MeWithdrawController and WalletInfoHandler set this to 1023 after a withdrawal, a payment or
     * a profile reload.
     */
    public static int refreshMask  = 0;

    /** Outside hosts (news, favourites, ads, intro pages), settings so they can be repointed. */
    public static String newsPortalUrl = "http://m.news-portal.example/";
    public static String newsServiceUrl = "http://m.news-service.example/";
    public static String newsUrl = "http://news.example/";
    public static String portalUrl = "http://m.portal.example/";

    public static RelativeLayout.LayoutParams avatarLayoutParams   = null;
    public static int          cachedPosition       = -1;

    /**
     * Adds the session token and user id, plus the user type only when containsUserType is true,
     * to params in place and returns the same object. containsUserType must not be null, since
     * comparing it with true unboxes it. A JSONException is printed and leaves params partly
     * filled.
     */
    public static JSONObject addUserParams(JSONObject params, Boolean containsUserType) {
        try {
            params.put("userToken", UserSession.getInstance().getToken());
            params.put("userUid", UserSession.getInstance().getLoginInfo().getUid());

            if (containsUserType == true) {
                params.put("userType", UserSession.getInstance().getLoginInfo().getUserType());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Fills the shared title bar from a string resource: the layout must contain chart_title,
     * chart_save and iv_goback; the save button is hidden and the back button finishes the
     * activity.
     */
    public static void setTitleResAndBack(final Activity activity, int res) {
        TextView title_text = (TextView) activity.findViewById(R.id.chart_title);
        title_text.setText(res);
        activity.findViewById(R.id.chart_save).setVisibility(View.GONE);
        activity.findViewById(R.id.iv_goback).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Same as setTitleResAndBack but with literal title text.
     */
    public static void setTitleTextAndBack(final Activity activity, String text) {
        TextView title_text = (TextView) activity.findViewById(R.id.chart_title);
        title_text.setText(text);
        activity.findViewById(R.id.chart_save).setVisibility(View.GONE);
        activity.findViewById(R.id.iv_goback).setOnClickListener(new OnClickListener() {

            @Override
			public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * The local file at avatarPath is shown only when that path contains the storage path and the
     * file still exists; otherwise the image is loaded from the server URL joined with the
     * session's avatar value.
     */
    public static void showUserAvatar(ImageView iv_head_portrait) {
        Logger.d("MenuLeft---","设置头像");
        if (avatarPath.contains(StorageManager.getInstance().getStoragePath())) {
            if (new File(avatarPath).exists()) {
                ImageLoader.getInstance().displayImage("file:///" + avatarPath, iv_head_portrait, avatarOptions());
            } else {
                ImageLoader.getInstance().displayImage(ServerConfig.serverUrl + UserSession.getInstance().getLoginInfo().getAvatar(),
                        iv_head_portrait, avatarOptions());
            }
        } else {
            ImageLoader.getInstance().displayImage(ServerConfig.serverUrl + UserSession.getInstance().getLoginInfo().getAvatar(), iv_head_portrait,
                    avatarOptions());
        }
        Logger.d("MenuLeft---","设置头像完成");
    }

    /**
     * Disk-cached but not memory-cached options, with the corner portrait drawable for empty URIs
     * and failures.
     */
    public static DisplayImageOptions avatarOptions() {
        return new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.tt_default_user_portrait_corner)
                .showImageOnFail(R.drawable.tt_default_user_portrait_corner).cacheInMemory(false).cacheOnDisc(true)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
    }

    /**
     * Like avatarOptions but with the message placeholder and a 100 ms fade-in.
     */
    public static DisplayImageOptions fadeOptions() {
        return new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.tt_default_message_image)
                .showImageOnFail(R.drawable.tt_default_message_image).cacheInMemory(false).cacheOnDisc(true)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new FadeInBitmapDisplayer(100)).build();
    }

    /**
     * Looks up the logo by position in two parallel arrays: the index of the first bank_name entry
     * equal to bankname selects the same index in bank_logo_id, so a match at index 2 returns the
     * resource at index 2 of the logo array. With no match, or no resource at that index,
     * bother_bank_logo is returned. bankname must not be null.
     */
    @SuppressLint("Recycle")
	public static int getBankLogoId(Context context, String bankname) {
        // 获得银行图标 array
        TypedArray logo_Ids = context.getResources().obtainTypedArray(R.array.bank_logo_id);
        // 获得银行名称 array
        String Bank_names[] = context.getResources().getStringArray(R.array.bank_name);
        for (int i = 0; i < Bank_names.length; i++) {
            if (bankname.equals(Bank_names[i])) {
                int logoId = logo_Ids.getResourceId(i, R.drawable.bother_bank_logo);
                // The typed array is recycled on both return paths.
                logo_Ids.recycle();
                return logoId;
            }
        }
        logo_Ids.recycle();
        return R.drawable.bother_bank_logo;
    }

    /**
     * Returns false and shows a dialog asking for a pay password only when payPasswordState is 0;
     * any other value, including the initial -1 before WalletInfoHandler has run, lets the action
     * proceed.
     */
    public  boolean checkPayPasswordSet(BaseFragmentActivity baseFragmentActivity) {
        if (payPasswordState == 0) {
            MyDialogFragment dialog = new MyDialogFragment(115, baseFragmentActivity.getString(R.string.set_pay_password_first),
                    new SetPayPasswordListener(this, baseFragmentActivity));

            dialog.show(baseFragmentActivity.getSupportFragmentManager(), "showDialog");
            return false;
        }
        return true;
    }

    /**
     * Shows msg in a MyDialogFragment whose listener receives the current user type and the
     * activity.
     */
    protected void showAuthDialog(BaseFragmentActivity activity, String msg) {
        final short authStatus   = UserSession.getInstance().getLoginInfo().getUserType();

        MyDialogFragment dialog = new MyDialogFragment(0, msg, new AuthDialogListener(this, authStatus, activity));
        dialog.show(activity.getSupportFragmentManager(), "showDialog");
    }

    /**
     * Returns true at once for user types 0 and 1. Otherwise the decision follows the static
     * MeUtils.authStatus: 2 passes, 0 and 3 show the auth dialog with a message chosen by
     * requestCode (122, 133 or 144), 1 shows the under-check dialog, and any other value, such as
     * the initial -1, returns false with no dialog.
     */
    public boolean checkAuthStatus(final BaseFragmentActivity activity, int requestCode) {
        final short authStatus   = UserSession.getInstance().getLoginInfo().getUserType();
        if(authStatus == 0 || authStatus == 1) {
            return true;
        }

        String msg = "";
        // The switch reads the static field, while the local authStatus of the same name holds the
        // user type.
        switch (MeUtils.authStatus) {
            case 0: {
                if (requestCode == 122) {
                    msg = activity.getString(R.string.have_not_check);
                }
                if (requestCode == 133) {
                    msg = activity.getString(R.string.have_not_check_for_busswallet);
                }
                if (requestCode == 144) {
                    if (authStatus != 0 && authStatus != 1) {
                        msg = activity.getString(R.string.have_not_check_for_personalwallet_lawyer);
                    } else {
                        msg = activity.getString(R.string.have_not_check_for_personalwallet);
                    }
                }
                // A requestCode other than 122, 133 or 144 leaves msg empty, yet the dialog is
                // still shown.
                showAuthDialog(activity, msg);
            }
            break;
            case 1: {
                msg = activity.getString(R.string.under_check);
                MyDialogFragment dialog = new MyDialogFragment(1, msg, new UnderCheckDialogListener(this));
                dialog.show(activity.getSupportFragmentManager(), "showDialog");
            }
            break;
            case 2: {
                return true;
            }
            case 3: {
                if (requestCode == 122) {
                    msg = activity.getString(R.string.fail_check);
                }
                if (requestCode == 133) {
                    msg = activity.getString(R.string.failed_check_for_busswallet);
                }
                if (requestCode == 144) {
                    if (authStatus != 0 && authStatus != 1) {
                        msg = activity.getString(R.string.failed_check_for_personalwallet_lawyer);
                    } else {
                        msg = activity.getString(R.string.failed_check_for_personalwallet);
                    }
                }
                showAuthDialog(activity, msg);
            }
            break;

        }
        return false;
    }

    /**
     * Compares price and balance as doubles and allows the action only when price does not exceed
     * balance, so equal amounts pass. For example price "50" against balance "49.5" returns false:
     * request code 102 gets a toast, other codes get a dialog with NotEnoughMoneyListener. A null
     * argument shows the no-data toast instead.
     */
    public boolean checkBalanceEnough(final BaseFragmentActivity activity, final String price, final String balance, final int requestCode) {
        if (price == null || balance == null) {
            ToastUtil.showReusableToast(activity, activity.getString(R.string.no_data));
            return false;
        }
        Logger.d("11111111111111" + Double.parseDouble(price) + ";" + Double.parseDouble(balance));

        if (Double.parseDouble(price) > Double.parseDouble(balance)) {
            if (requestCode == 102) {
                ToastUtil.showReusableToast(activity, activity.getString(R.string.no_enough_money_to_enchash));
            }
            else {
                MyDialogFragment dialog = new MyDialogFragment(0, activity.getString(R.string.no_enough_money),
                        new NotEnoughMoneyListener(this, activity));

                dialog.show(activity.getSupportFragmentManager(),"showDialog");
            }
        } else {

            return true;
        }


        return false;
    }


    /**
     * Enables pulling from both ends and blanks the loading drawable and all three labels, so the
     * header and footer show no text.
     */
    public void setupScrollRefresh(PullToRefreshScrollView scrollView) {
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.getLoadingLayoutProxy().setLoadingDrawable(null);
        scrollView.getLoadingLayoutProxy().setPullLabel("");
        scrollView.getLoadingLayoutProxy().setRefreshingLabel("");
        scrollView.getLoadingLayoutProxy().setReleaseLabel("");
    }

    /**
     * Same setup as setupScrollRefresh, for a list view.
     */
    public void setupListRefresh(PullToRefreshListView listView) {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getLoadingLayoutProxy().setLoadingDrawable(null);
        listView.getLoadingLayoutProxy().setPullLabel("");
        listView.getLoadingLayoutProxy().setRefreshingLabel("");
        listView.getLoadingLayoutProxy().setReleaseLabel("");
    }

    /**
     * Requests getMeInfo with empty params; WalletInfoHandler copies the reply into the session,
     * the database and the static wallet fields. The return value is always true, whatever the
     * request outcome.
     */
    public boolean loadMeInfo(final Activity activity) {
        JSONObject params = new JSONObject();
        new ApiRequest(activity, params, "getMeInfo", true, false, new WalletInfoHandler(this));
        return true;
    }


    /**
     * Makes the view a square one third of the screen width, e.g. 360 by 360 on a 1080-pixel-wide
     * screen. The view's layout params must be RelativeLayout.LayoutParams or the cast fails; the
     * same object is kept in avatarLayoutParams.
     */
    public void setSquareSize(Activity activity, ImageView view) {
        int width = DensityUtils.getInstance(activity).getScreenWidth() / 3;
        avatarLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

        avatarLayoutParams.width = width;
        avatarLayoutParams.height = width;
        view.setLayoutParams(avatarLayoutParams);
    }

    /**
     * Shows a loading dialog that a touch outside cannot cancel; the caller holds the returned
     * dialog and must dismiss it.
     */
    public LoadingDialog showLoading(Activity activity) {
        LoadingDialog mLoadingDlg = new LoadingDialog.Builder(activity).create();
        mLoadingDlg.setCanceledOnTouchOutside(false);
        mLoadingDlg.show();
        return mLoadingDlg;
    }


}
