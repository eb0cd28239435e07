/*
 * Holds the reply to a direct-transfer operation such as a cancel. It has only a status block,
 * whose RETCODE is converted to a long on each read and whose MESSAGE is returned as is.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/***
 * 直接转让操作（撤单等）应答VO
 *
 */
public class DirectTransferCancelRepVO extends RepVO {

    private DirectTransferCancelResult RESULT;

    public DirectTransferCancelResult getResult() {
        return RESULT;
    }

    /***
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
