/*
 * Runs Task objects on two executors. addTask numbers and times each task, wraps it in a Runnable,
 * and sends it to the queued executor, or straight to the immediate one when needExecuteImmediate
 * is true. Overflow from the queued executor is forwarded to the immediate one, whose handler only
 * logs.
 */
package gnnt.MEBS.IPostRepVOToUI.threadpool;

import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 任务线程池。
 * 普通任务进入排队的线程池；需要立即执行的任务（needExecuteImmediate）以及排队线程池已满被拒绝的任务，
 * 交给不排队的立即执行线程池。两者都满或线程池已退出时，任务被丢弃并记录日志。
 */
public class ThreadPool {
	private static final String TAG = ThreadPool.class.getName();
	private final AtomicLong taskCounter = new AtomicLong();
	// 普通任务
	private final ThreadPoolExecutor executor;
	// 需要立即执行的任务及普通线程池放不下的任务
	private final ThreadPoolExecutor immediateExecutor;

	ThreadPool(int corePoolSize, int maximumPoolSize, int immediatePoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue) {
		// Zero core threads and a SynchronousQueue mean nothing waits: a task runs only if an idle
		// thread, or a new one within immediatePoolSize, takes it; otherwise it is logged and
		// lost.
		immediateExecutor = new ThreadPoolExecutor(0, immediatePoolSize, keepAliveTime, unit,
				new SynchronousQueue<Runnable>(), new RejectedExecutionHandler() {
					@Override
					public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
						GnntLog.e(TAG, "线程池已满或已退出，任务被丢弃：" + r);
					}
				});
		// Follows ThreadPoolExecutor's order: core threads first, then the queue, then extra
		// threads up to maximumPoolSize once the queue is full. With an unbounded queue nothing is
		// ever forwarded.
		executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
				new RejectedExecutionHandler() {
					@Override
					public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
						GnntLog.w(TAG, "任务队列已满，改为立即执行：" + r);
						immediateExecutor.execute(r);
					}
				});
	}

	/**
	 * 添加任务：设置任务号和提交时间，执行时记录开始和完成时间
	 */
	public void addTask(final Task task) {
		if (task == null) {
			return;
		}
		// Ids start at 1 and stay unique across threads through the atomic counter.
		task.setTaskId(taskCounter.incrementAndGet());
		task.setSubmitTime(new Date());
		GnntLog.d(TAG, "添加任务" + task.getTaskId() + "：" + task.info());
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				task.setBeginExceuteTime(new Date());
				try {
					task.run();
				} catch (RuntimeException e) {
					GnntLog.e(TAG, "任务" + task.getTaskId() + "执行出错：" + e.toString());
				} finally {
					task.setFinishTime(new Date());
					GnntLog.d(TAG, "任务" + task.getTaskId() + "完成，用时"
							+ (task.getFinishTime().getTime() - task.getBeginExceuteTime().getTime()) + "毫秒");
				}
			}

			@Override
			public String toString() {
				return "任务" + task.getTaskId();
			}
		};
		if (task.needExecuteImmediate()) {
			immediateExecutor.execute(runnable);
		} else {
			executor.execute(runnable);
		}
	}

	/**
	 * 退出：不再接收任务，未开始的任务被丢弃
	 */
	public void exit() {
		// shutdownNow interrupts running tasks and discards queued ones. A later addTask is
		// rejected by both executors and only logged.
		executor.shutdownNow();
		immediateExecutor.shutdownNow();
	}
}
