/*
 * A bound service whose binder returns the service instance itself. START_NOT_STICKY means the
 * system does not restart it after killing it. Work goes through the static addTask, which shares
 * one lazily built thread pool among all callers, whether or not a service instance exists.
 */
package gnnt.MEBS.FrameWork.zhyh.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPool;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPoolFactory;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 框架的后台服务：通讯任务（Task）在它的线程池中执行。
 * 欢迎页启动并绑定它，绑定成功后开始初始化请求。
 */
public class MainService extends Service {
    /**
     * Static and built on the first addTask, never reset here, so it outlives any one service
     * instance.
     */
    private static ThreadPool threadPool;
    private final IBinder binder = new MainBinder();

    public class MainBinder extends Binder {
        public MainService getService() {
            return MainService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    /**
     * 添加任务：对话框类型不是Task.DIALOG_NO时先显示进度框（须在UI线程调用），任务完成后由任务关闭
     */
    public static void addTask(Task task) {
        if (task.getDialogType() != Task.DIALOG_NO) {
            // Shown before the task is queued, so the dialog is already up when the task finishes
            // and dismisses it.
            task.showProgressDialog();
        }
        // Locks on the class so that two first calls at once build only one pool.
        synchronized (MainService.class) {
            if (threadPool == null) {
                int cores = Runtime.getRuntime().availableProcessors();
                // The first two sizes follow the CPU count, e.g. 4 processors give 6 and 10. The
                // queue holds at most 10 waiting runnables.
                threadPool = ThreadPoolFactory.newDynamicThreadPool(2 + cores, 2 + cores * 2, 20, 1,
                        TimeUnit.MINUTES, new ArrayBlockingQueue<Runnable>(10));
            }
        }
        threadPool.addTask(task);
    }
}
