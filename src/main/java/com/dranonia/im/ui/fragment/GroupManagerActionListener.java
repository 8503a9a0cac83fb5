/*
 * Click listener that shows the fragment's quit dialog through showQuitDialog.
 */
package com.dranonia.im.ui.fragment;

import android.view.View;

class GroupManagerActionListener implements View.OnClickListener{
	
	final GroupManagerFragment fragment;
	
	GroupManagerActionListener(GroupManagerFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
        fragment.showQuitDialog();
	}

}
