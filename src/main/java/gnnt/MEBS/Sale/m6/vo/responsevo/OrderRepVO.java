/*
 * Holds the reply to placing an order (delisting): return code, message and the new order number
 * ON.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 委托（摘牌）应答VO
 */
public class OrderRepVO extends RepVO {
    private OrderResult RESULT;

    public OrderResult getResult() {
        return RESULT;
    }

    /**
     * 返回结果
     */
    public class OrderResult {
        private String RETCODE;
        private String MESSAGE;
        /**
         * 委托号
         */
        private String ON;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * The order number stays text and is not converted.
         */
        public String getOrderNO() {
            return ON;
        }
    }
}
