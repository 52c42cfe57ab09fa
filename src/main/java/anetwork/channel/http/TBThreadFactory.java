/*
 * Makes threads at one fixed priority, naming each "ANet:" plus a number from a counter shared by
 * all pools of ThreadPoolExecutorFactory.
 */
package anetwork.channel.http;

import java.util.concurrent.ThreadFactory;

class TBThreadFactory implements ThreadFactory 
{
	private int priority;

	public TBThreadFactory(int priority) 
	{
		this.priority = priority;
	}

	public Thread newThread(Runnable r)
	{
		int threadNumber = ThreadPoolExecutorFactory.threadCount.getAndIncrement();
		Thread thread = new Thread(r, "ANet:" + threadNumber);
		thread.setPriority(priority);
		return thread;
	}
}
