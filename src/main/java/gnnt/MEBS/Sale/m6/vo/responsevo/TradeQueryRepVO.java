/*
 * Holds the reply to a trade query used for the trade cache. It has a result with code, message
 * and update time UT, and a list of M_TradeInfo trade records. Because of UT, the result has its
 * own type rather than the shared RepResult. Each record keeps order number, commodity, side,
 * price, quantity and time as text, and price and quantity are converted to double on each getter
 * call.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 成交查询应答VO（成交缓存用）
 */
public class TradeQueryRepVO extends RepVO {
    private TradeQueryResult RESULT;
    private TradeQueryResultList RESULTLIST;

    public TradeQueryResult getResult() {
        return RESULT;
    }

    public TradeQueryResultList getResultList() {
        return RESULTLIST;
    }

    /**
     * 返回结果
     */
    public class TradeQueryResult {
        private String RETCODE;
        private String MESSAGE;
        /**
         * 更新时间
         */
        private String UT;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * The update time stays text and is not parsed here.
         */
        public String getUpdateTime() {
            return UT;
        }
    }

    /**
     * 返回记录列表
     */
    public class TradeQueryResultList {
        /**
         * The list is returned as stored, not copied.
         */
        private ArrayList<M_TradeInfo> REC;

        public ArrayList<M_TradeInfo> getTradeInfoList() {
            return REC;
        }
    }

    /**
     * 一条记录
     */
    public class M_TradeInfo {
        /**
         * 成交号
         */
        private String TN;
        /**
         * 委托号
         */
        private String ON;
        /**
         * 商品代码
         */
        private String COI;
        /**
         * 买卖方向
         */
        private String BS;
        /**
         * 成交价
         */
        private String P;
        /**
         * 成交数量
         */
        private String Q;
        /**
         * 成交时间
         */
        private String T;

        public String getTradeNO() {
            return TN;
        }

        public String getOrderNO() {
            return ON;
        }

        public String getCommodityID() {
            return COI;
        }

        /**
         * The side code is passed back raw, not mapped to buy or sell, so callers compare the code
         * string themselves.
         */
        public String getBuySell() {
            return BS;
        }

        public double getPrice() {
            return StrConvertTool.strToDouble(P);
        }

        public double getQuantity() {
            return StrConvertTool.strToDouble(Q);
        }

        public String getTradeTime() {
            return T;
        }
    }
}
