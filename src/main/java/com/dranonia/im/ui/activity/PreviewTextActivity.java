/*
 * Shows, full screen, the text passed in the intent under the key content. A click on the text
 * view's parent layout goes to a PreviewTextClickListener that is bound to this activity.
 */
package com.dranonia.im.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.mfc.R;

public class PreviewTextActivity extends BaseActivity {
	TextView contentText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_activity_preview_text);
		contentText = (TextView) findViewById(R.id.content);

		String content = getIntent().getStringExtra("content");
		contentText.setText(content);
		((View) contentText.getParent()).setOnClickListener(new PreviewTextClickListener(this));
	}
}
