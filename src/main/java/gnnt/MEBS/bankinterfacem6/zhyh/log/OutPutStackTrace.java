package gnnt.MEBS.bankinterfacem6.zhyh.log;

/**
 * 异常堆栈信息：与交易模块共用同一实现
 */
public class OutPutStackTrace extends gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace {
}
