/*
 * Holds a commodity history price reply: RESULT is the shared RepResult status, and RESULTLIST
 * wraps a list of HistoryPrice rows whose price and volume are parsed from strings on each getter
 * call.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 商品历史行情查询应答VO
 */
public class CommodityHistoryPriceQueryRepVO extends RepVO {
    private RepResult RESULT;
    private CommodityHistoryPriceQueryResultList RESULTLIST;

    public RepResult getResult() {
        return RESULT;
    }

    public CommodityHistoryPriceQueryResultList getResultList() {
        return RESULTLIST;
    }

    /**
     * 返回记录列表
     */
    public class CommodityHistoryPriceQueryResultList {
        private ArrayList<HistoryPrice> REC;

        /**
         * Returns the stored list itself, not a copy, so changes made by the caller affect this
         * object; it is null while REC is unassigned.
         */
        public ArrayList<HistoryPrice> getHistoryPriceList() {
            return REC;
        }
    }

    /**
     * 一条记录
     */
    public class HistoryPrice {
        /**
         * 日期 yyyy-MM-dd
         */
        private String DT;
        /**
         * 价格
         */
        private String P;
        /**
         * 成交量
         */
        private String Q;

        public String getDate() {
            return DT;
        }

        /**
         * Parses P with StrConvertTool on every call, so "12.5" yields 12.5; nothing is cached.
         */
        public double getPrice() {
            return StrConvertTool.strToDouble(P);
        }

        public double getQuantity() {
            return StrConvertTool.strToDouble(Q);
        }
    }
}
