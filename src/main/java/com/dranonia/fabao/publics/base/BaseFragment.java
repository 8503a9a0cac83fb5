package com.dranonia.fabao.publics.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dranonia.mfc.R;

/**
 * Base of the app's fragments: starts screens the way BaseFragmentActivity does, with the fade.
 */
public class BaseFragment extends Fragment {

	public void startActivityToBase(Activity activity, Intent intent) {
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	public void startActivityToBase(Activity activity, Class<?> cls) {
		startActivityToBase(activity, new Intent(activity, cls));
	}
}
