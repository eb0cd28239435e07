/*
 * Holds the reply to a direct-transfer take-up. It has only a status block, with RETCODE converted
 * to a long on read. Its inner class reuses the name DirectTransferCancelResult but is a separate
 * type from the cancel reply's class.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 直接转让受让VO
 */
public class DirectTransferPayRepVO extends RepVO {

    private DirectTransferCancelResult RESULT;

    public DirectTransferCancelResult getResult() {
        return RESULT;
    }

    /**
     * 查询返回结果
     *
     */
    public class DirectTransferCancelResult{
        private String RETCODE;

        private String MESSAGE;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

}
