/*
 * Creates and lazily holds three static executors: a two-thread pool, a four-thread extra pool
 * used for network status notices, and a five-thread pool whose queue runs tasks in priority
 * order. Each getter is synchronized, builds its pool on the first call and returns the same
 * instance afterwards. Core and maximum sizes are equal and each getter passes queue size 0, so
 * each pool keeps a fixed thread count and queues further tasks without limit.
 */
package anetwork.channel.http;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolExecutorFactory {

	private static ThreadPoolExecutor accsThreadPoolExecutor;
	private static ThreadPoolExecutor extraThreadPoolExecutor;
	private static ThreadPoolExecutor priorityThreadPoolExecutor;

	private static int threadPriority = Thread.NORM_PRIORITY;
    
	private static int PRIORITY_CORE_POOL_SIZE = 5;
	private static int ACCS_CORE_POOL_SIZE = 2;
	private static int NON_CORE_POOL_SIZE = 4;
	private static int KEEP_ALIVE_TIME = 60;
	
	/**
	 * Shared by every TBThreadFactory so thread names stay unique across all pools.
	 */
	static final AtomicInteger threadCount = new AtomicInteger();


	public static ThreadPoolExecutor createExecutor(int threadPriority, int corePoolSize, int maximumPoolSize, int keepAliveTime, int queueSize){
		BlockingQueue<Runnable> queue = null;
		// A positive queueSize bounds the queue; zero or less leaves it unbounded, which is what
		// every getter here passes.
		if(queueSize > 0){
			queue = new LinkedBlockingQueue<Runnable>(queueSize);
		}else{
			queue = new LinkedBlockingQueue<Runnable>();
		}
		ThreadFactory tbThreadfactory = new TBThreadFactory(threadPriority); 
		return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,  TimeUnit.SECONDS,  
				queue, tbThreadfactory);
	}


	public static ThreadPoolExecutor createPriorityExecutor(int threadPriority, int corePoolSize,
			int maximumPoolSize, int keepAliveTime, int queueSize){
		BlockingQueue<Runnable> queue = null;
		if(queueSize>0){
			// For PriorityBlockingQueue the size is only an initial capacity, so this queue grows
			// either way; its order comes from ComparableFutureTask.
			queue = new PriorityBlockingQueue(queueSize);
		}else{
			queue = new PriorityBlockingQueue();
		}
		ThreadFactory tbThreadfactory = new TBThreadFactory(threadPriority); 
		return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,  TimeUnit.SECONDS,  
				queue, tbThreadfactory){
					// Each submitted Callable or Runnable is wrapped in a ComparableFutureTask,
					// because the priority queue orders its elements with compareTo.
					@Override
					protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
							return new ComparableFutureTask<T>(callable);
					}
					@Override
					protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
						
				        return new ComparableFutureTask<T>(runnable, value);
					}
				};
	}

	
	/**
	 * Keeps the submitted callable or runnable so that queued tasks can be ordered by it.
	 */
	static class ComparableFutureTask<V> extends FutureTask<V> implements Comparable<ComparableFutureTask<V>> {
		private Object object;

		public ComparableFutureTask(Runnable runnable, V result) {
			super(runnable, result);
			this.object=runnable;
		}

		public ComparableFutureTask(Callable<V> callable) {
			super(callable);
			this.object=callable;
		}

		// orders tasks by their wrapped objects when both are Comparable of the same class
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public int compareTo(ComparableFutureTask<V> task) {
			// Tasks whose wrapped objects are null, of different classes or not Comparable compare
			// equal, so the queue gives them no set order; a null other task sorts after this one.
			if(this == task)
				return 0;
			if(task==null){
				return -1;
			}
			if(null==object||null==task.object){
				return 0;
			}
			if(object.getClass().equals(task.object.getClass())){

				if(object instanceof Comparable){
					return ((Comparable) object).compareTo(task.object);
				}
			} 
			return 0;
		}
		
	}
	

	public synchronized static ThreadPoolExecutor getAccsThreadPoolExecutor(){
		if(accsThreadPoolExecutor==null){
			// Core and maximum are both 2 with an unbounded queue, so at most two tasks run at
			// once.
			accsThreadPoolExecutor=createExecutor(threadPriority, ACCS_CORE_POOL_SIZE, ACCS_CORE_POOL_SIZE, KEEP_ALIVE_TIME, 0);
		}
		return accsThreadPoolExecutor;
	}
	
	public synchronized static ThreadPoolExecutor getExtraThreadPoolExecutor(){
		if(extraThreadPoolExecutor==null){
			extraThreadPoolExecutor=createExecutor(threadPriority, NON_CORE_POOL_SIZE, NON_CORE_POOL_SIZE, KEEP_ALIVE_TIME, 0);
		}
		return extraThreadPoolExecutor;
	}
	
	public synchronized static ThreadPoolExecutor getPriorityThreadPoolExecutor(){
		if(priorityThreadPoolExecutor==null){
			priorityThreadPoolExecutor=createPriorityExecutor(threadPriority, PRIORITY_CORE_POOL_SIZE, PRIORITY_CORE_POOL_SIZE, KEEP_ALIVE_TIME, 0);
		}
		return priorityThreadPoolExecutor;
	}
}
