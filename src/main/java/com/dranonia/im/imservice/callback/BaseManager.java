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

	/** Same as start(Context): IMService calls it on every manager when it starts. */
	public void init(Context ctx){
		start(ctx);
	}

	public abstract void onStart();

}
