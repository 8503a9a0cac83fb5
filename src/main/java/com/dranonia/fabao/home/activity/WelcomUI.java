package com.dranonia.fabao.home.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.fabao.publics.logging.PrefsUtil;
import com.dranonia.mfc.R;

/**
 * Launcher: the welcome screen. A tap, or the end of a short wait, goes on: the first run shows the
 * intro pages, later runs go straight to the main screen.
 */
public class WelcomUI extends BaseActivity {

	/** Preferences file and key of the first-run flag. */
	static final String PREFS_NAME = "welcome";
	static final String KEY_FIRST_RUN = "isFirstRun";
	/** How long the welcome screen waits for a tap before it goes on by itself. */
	static final long WAIT_MS = 3000;

	private final Handler handler = new Handler();
	private final PendingTask pendingTask = new PendingTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcom_ui);
		findViewById(R.id.welcome_root).setOnClickListener(new WelcomUIClickListener(this));
		handler.postDelayed(pendingTask, WAIT_MS);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(pendingTask);
		super.onDestroy();
	}

	void proceed() {
		// A tap and the wait both lead here; whichever comes first ends the wait.
		handler.removeCallbacks(pendingTask);
		SharedPreferences prefs = PrefsUtil.getPrefs(this, PREFS_NAME);
		if (prefs.getBoolean(KEY_FIRST_RUN, true)) {
			prefs.edit().putBoolean(KEY_FIRST_RUN, false).commit();
			isOne();
		} else {
			startActivityToBase(new Intent(this, MainActivity_Fabao.class), true);
		}
	}
}
