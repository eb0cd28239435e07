/*
 * Holds the reply to an order cancel: return code, message and AR, a per-order result string.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 撤单应答VO
 */
public class OrderCancelRepVO extends RepVO {
    private OrderCancelResult RESULT;

    public OrderCancelResult getResult() {
        return RESULT;
    }

    /**
     * 返回结果
     */
    public class OrderCancelResult {
        private String RETCODE;
        private String MESSAGE;
        /**
         * 撤单结果，如"委托号:返回码,..."
         */
        private String AR;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * AR is returned unparsed, so callers must split it on commas and colons to get each order
         * number and its return code.
         */
        public String getApplyResult() {
            return AR;
        }
    }
}
