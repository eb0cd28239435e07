/*
 * Thread base class whose final run first executes any Runnable given to the Thread constructor,
 * then the subclass's runTry, catching and logging any Exception (but not an Error), and calls
 * runFinally afterwards whether runTry finished or threw.
 */
package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 功能着重说明: 重写run() 为设置异常捕获.并通过 runTry(抽象) 把用户实现的业务代码开放出来。
 */
public abstract class ThreadTry extends Thread {
    @Override
    public final void run() {
        try {
            super.run();
            runTry();
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(ThreadTry.class.getName(), OutPutStackTrace.outPutStackTraceString(e));
        } finally {
            runFinally();
        }
    }

    /**
     * 在 runTry() 中实现 用户业务代码.不需要try{}catch
     */
    public abstract void runTry();


    /**
     * 功能着重说明: 在 runFinally()中实现 用户不需要异常处理的逻辑代码
     */
    public void runFinally() {

    }

}
