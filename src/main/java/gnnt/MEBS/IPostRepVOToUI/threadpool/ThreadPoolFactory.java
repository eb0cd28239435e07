package gnnt.MEBS.IPostRepVOToUI.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 线程池工厂
 */
public class ThreadPoolFactory {

	/**
	 * 创建线程数可伸缩的线程池
	 * 
	 * @param corePoolSize
	 *            核心线程数
	 * @param maximumPoolSize
	 *            最大线程数
	 * @param immediatePoolSize
	 *            立即执行任务（及排队已满的任务）可同时使用的最大线程数
	 * @param keepAliveTime
	 *            空闲线程存活时间
	 * @param unit
	 *            时间单位
	 * @param workQueue
	 *            排队任务队列
	 */
	public static ThreadPool newDynamicThreadPool(int corePoolSize, int maximumPoolSize, int immediatePoolSize,
			long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
		return new ThreadPool(corePoolSize, maximumPoolSize, immediatePoolSize, keepAliveTime, unit, workQueue);
	}
}
