/*
 * Shows a time divider row in the chat list. setTime converts a creation time in seconds to a Date
 * and formats it through TimeUtils, while setText sets raw text instead.
 */
package com.dranonia.im.ui.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonia.im.session.TimeUtils;
import com.dranonia.mfc.R;

import java.util.Date;

public class TimeRenderView extends LinearLayout {
	private TextView timeTitle;

	public TimeRenderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static TimeRenderView create(Context context, ViewGroup parent) {
		return (TimeRenderView) LayoutInflater.from(context).inflate(
				R.layout.tt_message_title_time, parent, false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.timeTitle = (TextView) findViewById(R.id.time_title);
	}

	// createdTime is in seconds
	public void setTime(Integer createdTime) {
		// The value is widened to long before being multiplied by 1000; in int, anything above
		// 2,147,483 seconds would overflow. A null argument throws on unboxing. For example, 90
		// seconds becomes 90,000 ms.
		final long times = createdTime;
		Date date = new Date(times * 1000);

		timeTitle.setText(TimeUtils.getTimeString(date));
	}

	public void setText(String format) {
		timeTitle.setText(format);
	}

}
