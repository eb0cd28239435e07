/*
 * Holds a delivery application query reply: RepResult status plus a list of DeliveryInfo rows.
 * Each row keeps the raw strings; quantity and status are converted when their getters run, while
 * codes, dates, transfer type and create time are returned as text.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 提货申请记录查询应答VO
 */
public class DeliveryQueryRepVO extends RepVO {
    private RepResult RESULT;
    private DeliveryQueryResultList RESULTLIST;

    public RepResult getResult() {
        return RESULT;
    }

    public DeliveryQueryResultList getResultList() {
        return RESULTLIST;
    }

    /**
     * 返回记录列表
     */
    public class DeliveryQueryResultList {
        private ArrayList<DeliveryInfo> REC;

        public ArrayList<DeliveryInfo> getDeliveryInfoList() {
            return REC;
        }
    }

    /**
     * 一条记录
     */
    public class DeliveryInfo {
        /**
         * 提货申请编号
         */
        private String DAI;
        /**
         * 商品代码
         */
        private String COI;
        /**
         * 仓库代码
         */
        private String WI;
        /**
         * 提货数量（件）
         */
        private String DQ;
        /**
         * 提货日期
         */
        private String DD;
        /**
         * 转运方式：1配送 0自提
         */
        private String OAT;
        /**
         * 状态（见提货状态）
         */
        private String STA;
        /**
         * 申请时间
         */
        private String CT;

        public String getDeliveryApplyID() {
            return DAI;
        }

        public String getCommodityID() {
            return COI;
        }

        public String getWarehouseID() {
            return WI;
        }

        /**
         * Returned as a double, unlike the long quantity in EnableDeliveryQueryRepVO; "3" gives
         * 3.0.
         */
        public double getDeliveryQuantity() {
            return StrConvertTool.strToDouble(DQ);
        }

        public String getDeliveryDate() {
            return DD;
        }

        /**
         * Returns OAT as the raw string, "1" or "0", not converted to an int like the status.
         */
        public String getTransferType() {
            return OAT;
        }

        /**
         * STA is converted with strToInt on each call, e.g. "2" gives 2.
         */
        public int getStatus() {
            return StrConvertTool.strToInt(STA);
        }

        public String getCreateTime() {
            return CT;
        }
    }
}
