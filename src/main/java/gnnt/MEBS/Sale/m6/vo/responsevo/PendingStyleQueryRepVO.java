/*
 * Holds the reply to the listing-mode query: return code and message, four yes/no switches and two
 * page addresses. Each switch getter tests for the exact text "1", and the addresses are passed
 * back as received.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 摘挂牌模式查询应答VO
 */
public class PendingStyleQueryRepVO extends RepVO {
    private PendingStyleQueryResult RESULT;

    public PendingStyleQueryResult getResult() {
        return RESULT;
    }

    /**
     * 返回结果
     */
    public class PendingStyleQueryResult {
        private String RETCODE;
        private String MESSAGE;
        /**
         * 是否支持买入挂单
         */
        private String SB;
        /**
         * 是否有行情
         */
        private String HQ;
        /**
         * 是否南方模式
         */
        private String NF;
        /**
         * 是否支持批量摘牌
         */
        private String BP;
        /**
         * 商城提货页面地址
         */
        private String SURL;
        /**
         * 仓单管理页面地址
         */
        private String DURL;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * Only "1" gives true; "0", "true", "Y" and null all give false, and calling equals on the
         * literal cannot throw on null.
         */
        public boolean isSupportBuy() {
            return "1".equals(SB);
        }

        public boolean isHaveQuotation() {
            return "1".equals(HQ);
        }

        public boolean isNanFangMode() {
            return "1".equals(NF);
        }

        public boolean isSupportBatchPicking() {
            return "1".equals(BP);
        }

        public String getStoreURL() {
            return SURL;
        }

        public String getDeliveryURL() {
            return DURL;
        }
    }
}
