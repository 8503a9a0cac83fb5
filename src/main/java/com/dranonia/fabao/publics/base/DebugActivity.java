/*
 * Shows a log file's text in a scrollable view. onCreate picks the file names from the "type"
 * extra and wires the buttons to helper listeners built with this activity. It then starts
 * DebugLoadThread while a loading layout is visible; loadHandler holds a DebugLoadHandler for this
 * activity. When the window gains focus, the view scrolls to the bottom.
 */
package com.dranonia.fabao.publics.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranonia.fabao.publics.logging.LogFileUtil;
import com.dranonia.mfc.R;

public class DebugActivity extends Activity {
	
	@SuppressLint("HandlerLeak")
	Handler loadHandler = new DebugLoadHandler(this);
	private Button webButton;
	private Button clearButton;
	private Button logButton;
	ScrollView logScrollView;

	/**
	 * Package-private, like the fields around it, so same-package helpers that are given this
	 * activity can reach them.
	 */
	String logFileName;
	String extraLogFileName;

	TextView logTextView;
	String logPath;
	String logPathB;
	String logContent;
	String extraLogContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_debug_log);
		webButton = (Button) findViewById(R.id.debug_web);
		logButton = (Button) findViewById(R.id.debug_log);
		webButton.setOnClickListener(new DebugClearListener(this));
		logButton.setOnClickListener(new DebugLogListener(this));
		// A missing extra counts as 0, which loads the main log plus the backup log with the
		// buttons shown. Any other value shows the crash log alone, with both buttons hidden.
		if(getIntent().getIntExtra("type", 0) == 0){
			logFileName = LogFileUtil.fileName;
			extraLogFileName = LogFileUtil.backupFileName;
		} else {
			webButton.setVisibility(View.GONE);
			logButton.setVisibility(View.GONE);
			// In this branch extraLogFileName stays null.
			logFileName = LogFileUtil.crashLogName;
		}
		logScrollView = (ScrollView) findViewById(R.id.debug_scrollView);
		logTextView = (TextView) findViewById(R.id.debug_text_log);
		// Math.random() * 4 truncates to 0..3: 0, 1 and 2 pick green, red or white, and 3 keeps
		// the layout's text color.
		int color = (int) (Math.random() * 4);
		if (color == 0) {
			logTextView.setTextColor(getResources().getColor(R.color.green));
		} else if (color == 1) {
			logTextView.setTextColor(getResources().getColor(R.color.red));
		} else if (color == 2) {
			logTextView.setTextColor(getResources().getColor(R.color.white));
		}
		logTextView.setTextIsSelectable(true);
		findViewById(R.id.debug_relative_load).setVisibility(View.VISIBLE);
		// Set to the main log name whichever type branch ran above.
		logPath = LogFileUtil.fileName;
		loadLog();
		clearButton = (Button) findViewById(R.id.debug_clear_log);
		clearButton.setOnClickListener(new DebugClearButtonListener(this));
		findViewById(R.id.debug_down).setOnClickListener(new DebugDownListener(this));
	}

	/**
	 * 读取log文件
	 */
	private void loadLog() {
		findViewById(R.id.debug_relative_load).setVisibility(View.VISIBLE);
		new DebugLoadThread(this).start();
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			logScrollView.fullScroll(ScrollView.FOCUS_DOWN);
		}
	}
}
