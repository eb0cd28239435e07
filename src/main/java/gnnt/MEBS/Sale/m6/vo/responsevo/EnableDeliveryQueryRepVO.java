/*
 * Holds a reply listing commodities that can be delivered: RepResult status plus
 * EnableDeliveryInfo rows, each with a commodity code kept as text and a quantity converted to
 * long when read.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 可提货商品查询应答VO
 */
public class EnableDeliveryQueryRepVO extends RepVO {
    private RepResult RESULT;
    private EnableDeliveryQueryResultList RESULTLIST;

    public RepResult getResult() {
        return RESULT;
    }

    public EnableDeliveryQueryResultList getResultList() {
        return RESULTLIST;
    }

    /**
     * 返回记录列表
     */
    public class EnableDeliveryQueryResultList {
        private ArrayList<EnableDeliveryInfo> REC;

        /**
         * Returns the stored list reference, not a copy; null while REC is unassigned.
         */
        public ArrayList<EnableDeliveryInfo> getEnableDeliveryInfoList() {
            return REC;
        }
    }

    /**
     * 一条记录
     */
    public class EnableDeliveryInfo {
        /**
         * 商品代码
         */
        private String COI;
        /**
         * 可提数量（支）
         */
        private String DQ;

        public String getCommodityID() {
            return COI;
        }

        /**
         * DQ is converted on each call, e.g. "40" gives 40L.
         */
        public long getDeliveryQuantity() {
            return StrConvertTool.strToLong(DQ);
        }
    }
}
