/*
 * Holds the reply to a custody application query: a shared RepResult plus a list of TrustApplyInfo
 * records, one per application, each naming its custody plan TPI. Quantity and status are
 * converted from text in their getters on each call. IDs, names and time stay as text.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 托管申请查询应答VO
 */
public class TrustApplyQueryRepVO extends RepVO {
    private RepResult RESULT;
    private TrustApplyQueryResultList RESULTLIST;

    public RepResult getResult() {
        return RESULT;
    }

    public TrustApplyQueryResultList getResultList() {
        return RESULTLIST;
    }

    /**
     * 返回记录列表
     */
    public class TrustApplyQueryResultList {
        private ArrayList<TrustApplyInfo> REC;

        public ArrayList<TrustApplyInfo> getTrustApplyInfoList() {
            // The list is returned as stored, not copied, so changes a caller makes show in this
            // reply.
            return REC;
        }
    }

    /**
     * 一条记录
     */
    public class TrustApplyInfo {
        /**
         * 申请编号
         */
        private String AI;
        /**
         * 托管计划编号
         */
        private String TPI;
        /**
         * 商品代码
         */
        private String COI;
        /**
         * 商品名称
         */
        private String CON;
        /**
         * 申请数量
         */
        private String AQ;
        /**
         * 状态（见托管申请状态）
         */
        private String STA;
        /**
         * 申请时间
         */
        private String CT;

        public String getApplyID() {
            return AI;
        }

        public String getTrustPlanID() {
            return TPI;
        }

        public String getCommodityID() {
            return COI;
        }

        public String getCommodityName() {
            return CON;
        }

        public double getApplyQuantity() {
            return StrConvertTool.strToDouble(AQ);
        }

        /**
         * The int status code follows the custody-application-status table named on STA and is not
         * mapped to text here.
         */
        public int getStatus() {
            return StrConvertTool.strToInt(STA);
        }

        public String getCreateTime() {
            return CT;
        }
    }
}
