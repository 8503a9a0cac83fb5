package com.dranonia.fabao.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PracticeTimeItemClickListener implements
		AdapterView.OnItemClickListener {

	PracticeTimeItemClickListener(PracticeTimeActivity act) {
		this.activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The choice is saved with a synchronous commit and also returned with RESULT_OK
		// under the same key.
		this.activity.editor.putString("practiceTimeIndex",
				this.activity.practiceTimes.get(position));
		this.activity.editor.commit();
		Intent intent = new Intent();
		intent.putExtra("practiceTimeIndex",
				this.activity.practiceTimes.get(position));
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}

	final PracticeTimeActivity activity;
}
