/*
 * Carries the pick-up application query response as public fields: a status block with RETCODE,
 * MESSAGE, TC and TCQ kept as raw strings, and a list of ApplyOutBillInfo records. Records are
 * Serializable and sort by application number, largest first.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.RHVListView.util.StrConvertTool;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplyOutBillQueryRepVO extends RepVO {
    public ApplyOutBillQueryResult RESULT;
    public ApplyOutBillQueryResultList RESULTLIST;

    public ApplyOutBillQueryResult getResult() {
        return RESULT;
    }

    public ApplyOutBillQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class ApplyOutBillQueryResult {
        public String RETCODE;
        public String MESSAGE;
        public String TC;
        public String TCQ;
    }

    public class ApplyOutBillQueryResultList {
        public ArrayList<ApplyOutBillInfo> REC;
    }

    public static class ApplyOutBillInfo implements Serializable, Comparable<ApplyOutBillInfo> {
        public String KEY;//仓单虚拟key
        public String OAI;//申请提货编号
        public String WHI;//仓库ID
        public String OVI;//仓库名称

        public String UN;//交易商名称
        public String BII;//商品ID
        public String BRI;//品牌
        public String IN;//众筹编号

        public String BS;//数量
        public String DA;//申请日期
        public String PT;//提货方式1-客户自提 2邮寄
        public String DT;//出库方式 1-配送，其他-自提（出库申请时的OAT）

        public String CQ;//仓单详情-生产企业
        public String CT;//仓单详情-生产日期
        public String DP;//仓单详情-商品规格

        public String PC;//邮寄信息-收件人
        public String DF;//邮寄信息-联系方式
        public String BT;//邮寄信息-所在地区
        public String TEL;//邮寄信息-详细地址

        @Override
        public int compareTo(ApplyOutBillInfo another) {
            // Sorts descending by OAI: with this "12" and another "30", 30 - 12 = 18 is positive,
            // so this record sorts after. It uses the RHVListView StrConvertTool, not the gnntUtil
            // one imported in the other files.
            return StrConvertTool.strToInt(another.OAI) - StrConvertTool.strToInt(this.OAI);
        }
    }
}
