/*
 * Holds one page of a pending-order query for a commodity. It carries the return code, a flag for
 * change since the snapshot, the orders as a raw JSON array string, the snapshot time, the total
 * count and this page's start number. The mTag field is not part of the message: the communication
 * task puts it back through setTag, so the reply carries the tag of its request.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 挂单查询应答VO
 */
public class PendingOrderQueryRepVO extends RepVO {
    private PendingOrderQueryResult RESULT;

    public PendingOrderQueryResult getResult() {
        return RESULT;
    }

    /**
     * 返回结果
     */
    public class PendingOrderQueryResult {
        private String RETCODE;
        private String MESSAGE;
        /**
         * 快照后是否有变化：1有 0无
         */
        private String IC;
        /**
         * 挂单JSON数组（ON挂单号 OP价格 OQ数量 SQ剩余数量 BI交易商 OT时间）
         */
        private String DATA;
        /**
         * 快照时间
         */
        private String ST;
        /**
         * 挂单总数
         */
        private String TRN;
        /**
         * 本次数据的起始序号
         */
        private String SN;
        /**
         * 商品代码
         */
        private String COI;
        /**
         * 商品名称
         */
        private String CON;
        /**
         * 请求标记，由通讯任务放回（不在报文中）
         */
        private String mTag;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * Returns the raw flag as an int (1 changed, 0 unchanged) rather than a boolean, so
         * callers compare it with 1.
         */
        public int isChange() {
            return StrConvertTool.strToInt(IC);
        }

        /**
         * DATA is not parsed here, so callers decode the JSON array themselves.
         */
        public String getData() {
            return DATA;
        }

        public String getSnapshotTime() {
            return ST;
        }

        public int getTotalRecordNum() {
            return StrConvertTool.strToInt(TRN);
        }

        public int getStartNO() {
            return StrConvertTool.strToInt(SN);
        }

        public String getCommodityID() {
            return COI;
        }

        public String getCommodityName() {
            return CON;
        }

        public String getTag() {
            return mTag;
        }

        public void setTag(String tag) {
            mTag = tag;
        }
    }
}
