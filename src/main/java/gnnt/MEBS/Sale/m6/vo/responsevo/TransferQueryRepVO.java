/*
 * Holds the reply to a transfer record query: a shared RepResult plus a list of TransferInfo
 * records, one per transfer. Quantity and status are converted from text in their getters on each
 * call. The ID, target firm and time stay as text.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 过户记录查询应答VO
 */
public class TransferQueryRepVO extends RepVO {
    private RepResult RESULT;
    /**
     * This field is null until filled from outside, since nothing here assigns it.
     */
    private TransferQueryResultList RESULTLIST;

    public RepResult getResult() {
        return RESULT;
    }

    public TransferQueryResultList getResultList() {
        return RESULTLIST;
    }

    /**
     * 返回记录列表
     */
    public class TransferQueryResultList {
        private ArrayList<TransferInfo> REC;

        public ArrayList<TransferInfo> getTransferInfoList() {
            // The list is returned as stored, not copied.
            return REC;
        }
    }

    /**
     * 一条记录
     */
    public class TransferInfo {
        /**
         * 过户编号
         */
        private String TAI;
        /**
         * 商品代码
         */
        private String COI;
        /**
         * 过户数量
         */
        private String Q;
        /**
         * 受让交易商
         */
        private String TF;
        /**
         * 状态（见过户状态）
         */
        private String STA;
        /**
         * 申请时间
         */
        private String CT;

        public String getTransferID() {
            return TAI;
        }

        public String getCommodityID() {
            return COI;
        }

        public double getQuantity() {
            return StrConvertTool.strToDouble(Q);
        }

        public String getTargetFirmID() {
            return TF;
        }

        /**
         * The int status code follows the transfer-status table named on STA and is not mapped to
         * text here.
         */
        public int getStatus() {
            return StrConvertTool.strToInt(STA);
        }

        public String getCreateTime() {
            return CT;
        }
    }
}
