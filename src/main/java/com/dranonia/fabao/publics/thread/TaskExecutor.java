/*
 * Keeps one lazily created shared PoolExecutor, reached through getInstance. It wraps a
 * ThreadPoolExecutor that is created on the first execute and recreated after a shutdown. execute
 * and cancel are synchronized on the PoolExecutor.
 */
package com.dranonia.fabao.publics.thread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
	private static PoolExecutor instance = null;
	private static Object lock = new Object();
	
	private static Map<String, PoolExecutor> pools = new HashMap<String, PoolExecutor>();
	
	private static Object poolLock = new Object();
	
	public static PoolExecutor getInstance(){
		synchronized (lock) {
			if (instance == null) {
				// Core and max are both 5 with an unbounded queue, so at most five tasks run at
				// once and the rest wait; keepAliveTime is in milliseconds.
				instance = new PoolExecutor(5, 5, 5);
			}
			
			return instance;
		}
	}
	public static class PoolExecutor{
		private ThreadPoolExecutor executor;
		private int maxPoolSize = 0;
		private int corePoolSize = 0;
		private long keepAliveTime = 0;
		
		private PoolExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime){
			this.corePoolSize = corePoolSize;
			this.maxPoolSize = maxPoolSize;
			this.keepAliveTime = keepAliveTime;
		}
		public synchronized void execute(Runnable command){
			// Null commands are ignored and do not create the executor.
			if (command != null) {
				if (executor == null || executor.isShutdown()) {
					executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS,
			                new LinkedBlockingQueue<Runnable>(),Executors.defaultThreadFactory(),new ThreadPoolExecutor.AbortPolicy());	
				}
				
				executor.execute(command);
			}
		}
		
		public synchronized void cancel(Runnable runnable){
			// Removing from the queue only drops a task that hasn't started yet; a running task is
			// unaffected.
			if (executor != null && (!executor.isShutdown() || executor.isTerminating())) {
				executor.getQueue().remove(runnable);
			}
		}
	}
	
}
