package gnnt.MEBS.bankinterfacem6.zhyh.thread;

/**
 * 捕获异常的线程：与交易模块共用同一实现，业务代码写在runTry中
 */
public abstract class ThreadTry extends gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry {
}
