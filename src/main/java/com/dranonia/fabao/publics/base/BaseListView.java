package com.dranonia.fabao.publics.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The app's list view, used in layouts by its full class name. */
public class BaseListView extends ListView {

	public BaseListView(Context context) {
		super(context);
	}

	public BaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
