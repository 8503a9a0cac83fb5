/*
 * An EditText with no behaviour of its own; both constructors pass straight through to EditText.
 */
package com.dranonia.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** 搜索输入框 */
public class SearchEditText extends EditText {

	public SearchEditText(Context context) {
		super(context);
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
