/*
 * Holds a commodity query reply: a result with return code, message and total record count, plus a
 * list of M_CommodityInfo rows. Numeric fields arrive as strings and are converted by
 * StrConvertTool inside each getter, so the raw strings stay as received.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 商品查询应答VO
 */
public class CommodityQueryRepVO extends RepVO {
    private CommodityQueryResult RESULT;
    private CommodityQueryResultList RESULTLIST;

    public CommodityQueryResult getResult() {
        return RESULT;
    }

    public CommodityQueryResultList getResultList() {
        return RESULTLIST;
    }

    /**
     * 返回结果
     */
    public class CommodityQueryResult {
        private String RETCODE;
        private String MESSAGE;
        /**
         * 记录总数
         */
        private String TTLREC;

        /**
         * RETCODE "0" gives 0L; the text is converted anew on each call.
         */
        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * Converted with strToInt, e.g. "25" gives 25; the list from getResultList is a separate
         * field, so its size plays no part here.
         */
        public int getTotalRecords() {
            return StrConvertTool.strToInt(TTLREC);
        }
    }

    /**
     * 返回记录列表
     */
    public class CommodityQueryResultList {
        private ArrayList<M_CommodityInfo> REC;

        public ArrayList<M_CommodityInfo> getCommodityList() {
            return REC;
        }
    }

    /**
     * 一条记录
     */
    public class M_CommodityInfo {
        /**
         * 商品代码
         */
        private String COI;
        /**
         * 商品名称
         */
        private String CON;
        /**
         * 状态：0正常 1已下市 2即将下市
         */
        private String STA;
        /**
         * 件与支的换算系数
         */
        private String CV;

        public String getCommodityID() {
            return COI;
        }

        public String getCommodityName() {
            return CON;
        }

        /**
         * Turns STA into an int such as 2, which can be compared against the 0, 1 and 2 codes
         * listed on the field.
         */
        public int getStatus() {
            return StrConvertTool.strToInt(STA);
        }

        /**
         * CV "12" gives 12; returned as an int, unlike the long retcode.
         */
        public int getConversion() {
            return StrConvertTool.strToInt(CV);
        }
    }
}
