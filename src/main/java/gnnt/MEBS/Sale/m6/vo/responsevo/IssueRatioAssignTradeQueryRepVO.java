/*
 * Holds the reply to a ratio-placement trade query. It carries a shared RepResult and a list of
 * RatioAssignTradeInfo records, one per trade, each linked back to its placement through AI. Trade
 * price, quantity, payment and fee are kept as text and converted to double on each getter call.
 * The trade number and time stay as text.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 比例配售成交查询应答VO
 */
public class IssueRatioAssignTradeQueryRepVO extends RepVO {
    private RepResult RESULT;
    private IssueRatioAssignTradeQueryResultList RESULTLIST;

    public RepResult getResult() {
        return RESULT;
    }

    public IssueRatioAssignTradeQueryResultList getResultList() {
        return RESULTLIST;
    }

    /**
     * 返回记录列表
     */
    public class IssueRatioAssignTradeQueryResultList {
        /**
         * The list is returned as stored, not copied.
         */
        private ArrayList<RatioAssignTradeInfo> REC;

        public ArrayList<RatioAssignTradeInfo> getRatioAssignTradeInfoList() {
            return REC;
        }
    }

    /**
     * 一条记录
     */
    public class RatioAssignTradeInfo {
        /**
         * 成交号
         */
        private String TN;
        /**
         * 配售编号
         */
        private String AI;
        /**
         * 商品代码
         */
        private String COI;
        /**
         * 商品名称
         */
        private String CON;
        /**
         * 成交价
         */
        private String TP;
        /**
         * 成交数量
         */
        private String TQ;
        /**
         * 成交时间
         */
        private String TI;
        /**
         * 货款
         */
        private String PM;
        /**
         * 手续费
         */
        private String F;

        public String getTradeNO() {
            return TN;
        }

        public String getAssignID() {
            return AI;
        }

        public String getCommodityID() {
            return COI;
        }

        public String getCommodityName() {
            return CON;
        }

        public double getTradePrice() {
            return StrConvertTool.strToDouble(TP);
        }

        public double getTradeQuantity() {
            return StrConvertTool.strToDouble(TQ);
        }

        public String getTradeTime() {
            return TI;
        }

        /**
         * Payment is read from its own field PM, not derived here from price and quantity. The fee
         * from F is kept separate, so this class forms no total.
         */
        public double getTradePayment() {
            return StrConvertTool.strToDouble(PM);
        }

        public double getFee() {
            return StrConvertTool.strToDouble(F);
        }
    }
}
