/*
 * A process-wide singleton list of live activities plus an exit flag. addActivity ignores
 * duplicates, and getActivity scans in the order the activities were added, returning the first
 * exact class-name match. exit sets the flag, takes a snapshot and clears the list under the lock,
 * then finishes each activity that is not already finishing outside the lock, and can also kill
 * the process.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录框架中存活的Activity（BaseActivity在onCreate中加入、onDestroy中移除），用于按类名查找和整体退出
 */
public class ActivitysManager {
    private static ActivitysManager instance;
    /**
     * Guarded by this manager's lock; every method that reads or changes it synchronizes on the
     * manager.
     */
    private final List<Activity> activities = new ArrayList<Activity>();
    /**
     * 程序已退出：退出后系统恢复的页面（如MainActivity）需要从欢迎页重新启动；欢迎页启动时清除
     */
    private boolean stop = false;

    private ActivitysManager() {
    }

    public static synchronized ActivitysManager getInstance() {
        if (instance == null) {
            instance = new ActivitysManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 按类名查找存活的Activity，没有时返回null
     */
    public static Activity getActivity(String className) {
        ActivitysManager manager = getInstance();
        synchronized (manager) {
            for (Activity activity : manager.activities) {
                // Compares full class names, e.g. "a.b.MainActivity"; a simple name such as
                // "MainActivity" never matches.
                if (activity.getClass().getName().equals(className)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 退出程序：关闭所有页面并设置退出标记
     *
     * @param killProcess 是否同时结束进程
     */
    public void exit(boolean killProcess) {
        List<Activity> list;
        synchronized (this) {
            stop = true;
            // Finishing works from a copy, so the loop does not depend on the removeActivity calls
            // that finishing triggers.
            list = new ArrayList<Activity>(activities);
            activities.clear();
        }
        for (Activity activity : list) {
            // Skips activities that are already finishing, so none gets finish twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        if (killProcess) {
            // Kills the process right after the finish requests, so the activities may not reach
            // onDestroy.
            Process.killProcess(Process.myPid());
        }
    }

    public boolean getStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }
}
