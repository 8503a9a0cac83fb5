package com.dranonia.im.imservice.callback;

import android.content.Context;

public abstract class BaseManager {

	/**上下文环境*/
	protected Context context;

	protected void setContext(Context context){
		if(context == null){
			throw new RuntimeException("context is null");
		}
		this.context = context;
	}

	/**
	 * The context is set before onStart, so onStart can use it. A null context throws.
	 */
	public void start(Context ctx){
		setContext(ctx);

		onStart();
	}

	public abstract void onStart();

}
