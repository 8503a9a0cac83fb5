/*
 * Parses a code-0 reply into a SkillIdResult with the owner's Gson for OrderApi2 callers. Failures
 * pass the unparsed response text and the error to the wrapped callback.
 */
package com.dranonia.api.callback;

import com.dranonia.fabao.home.entity.SkillIdResult;
import com.dranonia.net.task.AjaxJsonCallback;
import com.dranonia.net.task.ResultCallback;

class SkillIdCallback extends AjaxJsonCallback {
	final OrderApi2 owner;
	private final ResultCallback callback ;

	SkillIdCallback(OrderApi2 owner,ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onResult(String result, String error, int resultCode,
			int requestCode) {
	if (resultCode == 0) {
		SkillIdResult skillIdResult = owner.gson.fromJson(result, SkillIdResult.class);
		this.callback.onResult(resultCode, requestCode, error, skillIdResult);
	}else{
		this.callback.onResult(resultCode, requestCode, error, result);
	}
	}

}
