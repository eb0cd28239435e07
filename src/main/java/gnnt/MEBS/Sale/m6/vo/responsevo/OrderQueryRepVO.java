/*
 * Holds the order query response: a status block with return code, message, total count and update
 * time, plus a list of M_OrderInfo rows. Row getters parse the raw strings on each call: state and
 * buy/sell side become short, operation type becomes int, and price, quantity and balance become
 * double, while the order number and times stay strings. Rows compare by order number, so a sorted
 * list puts the highest number first.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 名称:委托查询应答VO
 *
 */
public class OrderQueryRepVO extends RepVO {

    private OrderQueryResult RESULT;
    private OrderQueryResultList RESULTLIST;

    public OrderQueryResult getResult() {
        return RESULT;
    }

    public OrderQueryResultList getResultList() {
        return RESULTLIST;
    }

    /**
     * 返回结果
     *
     */
    public class OrderQueryResult {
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

    /**
     * 委托信息列表
     *
     */
    public class OrderQueryResultList {
        private ArrayList<M_OrderInfo> REC;

        /**
         * Returns the REC list itself, so sorting it in place reorders the list this response
         * holds.
         */
        public ArrayList<M_OrderInfo> getOderInfoList() {
            return REC;
        }

    }

    /**
     * 委托信息
     *
     */
    public class M_OrderInfo implements Comparable<M_OrderInfo> {
        /**
         *委托号
         */
        private String ON;

        /**
         *委托时间
         */
        private String OT;

        /**
         *委托状态
         */
        private String OS;

        /**
         *买卖类型
         */
        private String BS;

        /**
         *委托操作类别
         */
        private String OPT;

        /**
         *商品ID
         */
        private String COI;

        /**
         *委托价格
         */
        private String OP;
        /**
         *委托数量
         */
        private String OQ;
        /**
         *余额
         */
        private String BAL;
        /**
         *撤单时间
         */
        private String WDT;

        /**
         * 获取委托号
         *
         * @return String 委托号
         */
        public String getOrderNO() {
            return ON;
        }

        /**
         * 获取委托生成时间
         *
         * @return String 委托时间
         */
        public String getOrderTime() {
            return OT;
        }

        /**
         * 获取委托状态
         *
         * @return short 委托状态
         */
        public short getOrderState() {
            // OS and BS are narrowed to short, and the code values they carry are not defined in
            // this class.
            return StrConvertTool.strToShort(OS);
        }

        /**
         * 获取委托买卖类型
         *
         * @return short 委托买卖类型
         */
        public short getBuySell() {
            return StrConvertTool.strToShort(BS);
        }

        /**
         * 获取委托操作类型int
         *
         * @return int 委托操作类型
         */
        public int getOrderOperateType() {
            return StrConvertTool.strToInt(OPT);
        }

        /**
         * 获取委托的商品ID
         *
         * @return String 商品ID
         */
        public String getCommodityID() {
            return COI;
        }

        /**
         * 获取委托价格
         *
         * @return double 委托价格
         */
        public double getOrderPrice() {
            return StrConvertTool.strToDouble(OP);
        }

        /**
         * 获取委托数量
         *
         * @return double 委托数量
         */
        public double getOrderQuantity() {
            return StrConvertTool.strToDouble(OQ);
        }

        /**
         * 获取委托余额
         *
         * @return double 委托余额
         */
        public double getBalance() {
            return StrConvertTool.strToDouble(BAL);
        }

        /**
         * 获取委托回撤时间
         *
         * @return String 委托回撤时间
         */
        public String getWithDrawTime() {
            return WDT;
        }

        /**
         * Sorts descending by ON parsed as long: with this "12" and another "30", 30 > 12 returns
         * 1 and this row sorts after. Equal numbers give 0, and so does a null argument.
         * Long.parseLong throws NumberFormatException on a null or non-numeric ON, so every row
         * must carry a numeric order number before the list is sorted.
         */
        @Override
        public int compareTo(M_OrderInfo another) {
            if (another != null) {
                if (Long.parseLong(another.getOrderNO()) > Long.parseLong(getOrderNO())) {
                    return 1;
                }
                if (Long.parseLong(another.getOrderNO()) == Long.parseLong(getOrderNO())) {
                    return 0;
                }
                return -1;
            }
            return 0;
        }

    }
}
