/*
 * Holds the reply to a ratio-placement query. It carries a shared RepResult and a list of
 * RatioAssignInfo records, one per placement. Each record has the placement ratio, the held
 * quantity, the quantity available for placement, the price and a start and end date. Numeric
 * fields are kept as text and converted to double by StrConvertTool in their getters, on every
 * call, while dates are handed back as text.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 比例配售查询应答VO
 */
public class IssueRatioAssignQueryRepVO extends RepVO {
    private RepResult RESULT;
    /**
     * Nothing here assigns this field, so getResultList returns null until it is filled from
     * outside.
     */
    private IssueRatioAssignQueryResultList RESULTLIST;

    public RepResult getResult() {
        return RESULT;
    }

    public IssueRatioAssignQueryResultList getResultList() {
        return RESULTLIST;
    }

    /**
     * 返回记录列表
     */
    public class IssueRatioAssignQueryResultList {
        private ArrayList<RatioAssignInfo> REC;

        public ArrayList<RatioAssignInfo> getRatioAssignInfoList() {
            return REC;
        }
    }

    /**
     * 一条记录
     */
    public class RatioAssignInfo {
        /**
         * 配售编号
         */
        private String AI;
        /**
         * 配售计划编号
         */
        private String RAI;
        /**
         * 商品代码
         */
        private String COI;
        /**
         * 商品名称
         */
        private String CON;
        /**
         * 配售比例
         */
        private String RA;
        /**
         * 持有数量
         */
        private String HQ;
        /**
         * 可配售数量
         */
        private String AQ;
        /**
         * 配售价
         */
        private String P;
        /**
         * 开始日期
         */
        private String SD;
        /**
         * 结束日期
         */
        private String ED;

        public String getAssignID() {
            return AI;
        }

        public String getAssignPlanID() {
            return RAI;
        }

        public String getCommodityID() {
            return COI;
        }

        public String getCommodityName() {
            return CON;
        }

        /**
         * The ratio is returned as converted from text with no scaling, so whether 0.1 or 10 means
         * ten percent depends on what the server sends.
         */
        public double getAssignRatio() {
            return StrConvertTool.strToDouble(RA);
        }

        public double getHoldingQuantity() {
            return StrConvertTool.strToDouble(HQ);
        }

        public double getAssignQTY() {
            return StrConvertTool.strToDouble(AQ);
        }

        public double getPrice() {
            return StrConvertTool.strToDouble(P);
        }

        public String getStartDate() {
            return SD;
        }

        public String getEndDate() {
            return ED;
        }
    }
}
