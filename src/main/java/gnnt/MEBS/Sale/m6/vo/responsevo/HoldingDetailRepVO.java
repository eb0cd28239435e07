/*
 * Holds the holding-detail response: a status block with return code, message, total count and
 * update time, plus a list of M_HoldingDetailInfo rows. Row getters turn the raw strings into
 * numbers on each call: price and holding sum to double, open and pending quantities to int, and
 * holding quantity to long. Rows compare by holding number, so a sorted list puts the highest
 * holding number first.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 持仓明细应答VO
 * 
 */
public class HoldingDetailRepVO extends RepVO {

    private HoldingDetailResult RESULT;
    private HoldingDetailResultList RESULTLIST;

    public HoldingDetailResult getResult() {
        return RESULT;
    }

    public HoldingDetailResultList getResultList() {
        return RESULTLIST;
    }

    /**
     * 持仓明细列表
     * 
     */
    public class HoldingDetailResultList {
        private ArrayList<M_HoldingDetailInfo> REC;

        public ArrayList<M_HoldingDetailInfo> getHoldingDetailInfoList() {
            return REC;
        }

    }



    public class M_HoldingDetailInfo implements Comparable<M_HoldingDetailInfo> {
        /**
         *持仓流水号
         */
        private String HN;

        /**
         *商品ID
         */
        private String COI;

        /**
         *持仓价格
         */
        private String P;
        /**
         *可平仓数量
         */
        private String OQ;
        /**
         *当前持仓数量
         */
        private String HQ;
        /**
         *挂单卖出数量
         */
        private String DQ;
        /**
         *持仓货款
         */
        private String HF;
        /**
         *成交时间
         */
        private String HT;

        /**
         * 获取持仓流水号
         *
         * @return String 持仓流水号
         */
        public String getHoldingNO() {
            return HN;
        }

        /**
         * 获取持仓的商品ID
         *
         * @return String 商品ID
         */
        public String getCommodityID() {
            return COI;
        }

        /**
         * 获取持仓的商品价格
         *
         * @return double 持仓价格
         */
        public double getPrice() {
            return StrConvertTool.strToDouble(P);
        }

        /**
         * 获取可平仓数量
         *
         * @return int 可平仓数量
         */
        public int getOpenQuantity() {
            return StrConvertTool.strToInt(OQ);
        }

        /**
         * 获取持仓数量
         *
         * @return long 持仓数量
         */
        public long getHoldingQTY() {
            // Holding quantity is read as long, while the open and pending-sell quantities are
            // read as int, so code that compares them mixes these types.
            return StrConvertTool.strToLong(HQ);
        }

        /**
         * 获取仓单占用数量(卖可用)
         *
         * @return int 仓单占用数量
         */
        public int getDeliveryQuantity() {
            return StrConvertTool.strToInt(DQ);
        }

        /**
         * 获取持仓货款
         *
         * @return double 持仓货款
         */
        public double getHoldingSum() {
            return StrConvertTool.strToDouble(HF);
        }

        /**
         * 获取持仓创建时间
         *
         * @return String
         */
        public String getHoldingTime() {
            return HT;
        }

        /**
         * Sorts descending by HN parsed as long: with this "12" and another "30", 30 > 12 returns
         * 1 and this row sorts after. Equal numbers give 0, and so does a null argument. A null or
         * non-numeric HN makes Long.parseLong throw NumberFormatException, so every row in a
         * sorted list needs a numeric holding number.
         */
        @Override
        public int compareTo(M_HoldingDetailInfo another) {
            if (another != null) {
                if (Long.parseLong(another.getHoldingNO()) > Long.parseLong(getHoldingNO())) {
                    return 1;
                }
                if (Long.parseLong(another.getHoldingNO()) == Long.parseLong(getHoldingNO())) {
                    return 0;
                }
                return -1;
            }
            return 0;

        }

    }


    /**
     * 应答返回结果
     * 
     */
    public class HoldingDetailResult {
        private String RETCODE;

        private String UT;

        private String TC;

        private String MESSAGE;


        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * TC is converted to int on each call, while UT is returned as the raw string.
         */
        public int getTotalRecord() {
            return StrConvertTool.strToInt(TC);
        }

        public String getUpdateTime() {
            return UT;
        }
    }

}
