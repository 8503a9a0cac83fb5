/*
 * Forwards iFlytek speech recognizer events to the activity. Recognized text goes to
 * handleIatResult. The voice-level icon follows the volume while speaking and is reset to -1 on
 * end, on error and after each result. Errors are also shown as a toast, while other events are
 * only logged.
 */
package com.dranonia.fabao.order.activity;

import android.os.Bundle;

import com.dranonia.fabao.publics.logging.Logger;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

/** 听写监听器，用于监听听写结果 */
class SpeechRecognizerListener implements RecognizerListener {
	
	final OrderDetailsActivity activity;

	SpeechRecognizerListener(OrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBeginOfSpeech() {
		Logger.info("OrderBase", "开始说话");
		// Level 0 is shown at the start of speech, before any volume report arrives.
		activity.setVoiceLevelIcon(0);
	}

	@Override
	public void onError(SpeechError error) {
		activity.showToast(error.getPlainDescription(false));
		Logger.info("OrderBase", "没有说话");
		activity.setVoiceLevelIcon(-1);
	}

	@Override
	public void onEndOfSpeech() {
		// 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
		Logger.info("OrderBase", "结束说话");
		activity.setVoiceLevelIcon(-1);
	}

	@Override
	public void onResult(RecognizerResult results, boolean isLast) {
		// Results can arrive in several parts, and isLast marks the final one. Every part is
		// passed on to the activity, whatever its isLast value.
		activity.handleIatResult(results, isLast);
		if (isLast) {
			Logger.info("OrderBase", "最后结果" + isLast);
		} else {
			Logger.info("OrderBase", "最后结果" + isLast);
		}
		// 缺省起始录音图标
		activity.setVoiceLevelIcon(-1);
	}

	@Override
	public void onVolumeChanged(int volume, byte[] data) {
		// Integer division by 3 gives the icon level, e.g. volume 14 gives level 4.
		activity.setVoiceLevelIcon(volume / 3);
		// data must be non-null here, since its length is logged.
		Logger.info("OrderBase", "正在说话" + volume + "返回音频数据：" + data.length);
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		Logger.info("OrderBase", "onEvent" + eventType);
	}
}
