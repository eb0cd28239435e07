/*
 * Holds a firm fee information reply in a single FirmInfoRepResult: a return code and message
 * followed by fund and fee amounts for orders, trading, subscription, additional issue and
 * delivery. Every amount arrives as a string field, and its getter converts it with
 * StrConvertTool.strToDouble on each call, so no parsed value is cached and the raw text is kept
 * unchanged.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 交易商费用信息查询应答VO
 */
public class FirmInfoRepVO extends RepVO {
    /**
     * Nothing in this class assigns RESULT, so getResult returns null until the reply object is
     * filled.
     */
    private FirmInfoRepResult RESULT;

    public FirmInfoRepResult getResult() {
        return RESULT;
    }

    /**
     * 返回结果
     */
    public class FirmInfoRepResult {
        private String RETCODE;
        private String MESSAGE;
        /**
         * 委托冻结资金
         */
        private String OFF;
        /**
         * 交易手续费
         */
        private String TF;
        /**
         * 买货款
         */
        private String BHK;
        /**
         * 卖货款
         */
        private String SHK;
        /**
         * 增值税
         */
        private String AT;
        /**
         * 持仓费
         */
        private String HF;
        /**
         * 申购货款
         */
        private String SGHK;
        /**
         * 申购手续费
         */
        private String SGF;
        /**
         * 申购冻结货款
         */
        private String SGFHK;
        /**
         * 申购冻结手续费
         */
        private String SGFF;
        /**
         * 增发货款
         */
        private String AHK;
        /**
         * 增发手续费
         */
        private String AF;
        /**
         * 增发冻结货款
         */
        private String AFHK;
        /**
         * 增发冻结手续费
         */
        private String AFF;
        /**
         * 提货费用
         */
        private String DF;
        /**
         * 提货冻结费用
         */
        private String DFF;
        /**
         * 提货冻结持仓费
         */
        private String DFHF;

        /**
         * Converted to a long, unlike the amounts, which are doubles; "0" gives 0.
         */
        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * Frozen order funds as a double: "1500.50" gives 1500.5.
         */
        public double getOrderFrozenFund() {
            return StrConvertTool.strToDouble(OFF);
        }

        public double getTradeFee() {
            return StrConvertTool.strToDouble(TF);
        }

        /**
         * BHK and SHK have separate getters; no method here nets buy payments against sell
         * payments.
         */
        public double getBuyHK() {
            return StrConvertTool.strToDouble(BHK);
        }

        public double getSellHK() {
            return StrConvertTool.strToDouble(SHK);
        }

        public double getAddTax() {
            return StrConvertTool.strToDouble(AT);
        }

        public double getHoldingFee() {
            return StrConvertTool.strToDouble(HF);
        }

        /**
         * The SG getters cover subscription payment and fee, settled and frozen, each read from
         * its own field.
         */
        public double getSGHK() {
            return StrConvertTool.strToDouble(SGHK);
        }

        public double getSGFee() {
            return StrConvertTool.strToDouble(SGF);
        }

        public double getSGFrozenHK() {
            return StrConvertTool.strToDouble(SGFHK);
        }

        public double getSGFrozenFee() {
            return StrConvertTool.strToDouble(SGFF);
        }

        /**
         * Additional-issue amounts follow the same pattern as the subscription ones: payment, fee,
         * frozen payment and frozen fee.
         */
        public double getAdditionalHK() {
            return StrConvertTool.strToDouble(AHK);
        }

        public double getAdditionalFee() {
            return StrConvertTool.strToDouble(AF);
        }

        public double getAdditionalFrozenHK() {
            return StrConvertTool.strToDouble(AFHK);
        }

        public double getAdditionalFrozenFee() {
            return StrConvertTool.strToDouble(AFF);
        }

        /**
         * Delivery has three amounts, fee, frozen fee and frozen holding fee, each parsed
         * separately.
         */
        public double getDeliveryFee() {
            return StrConvertTool.strToDouble(DF);
        }

        public double getDeliveryFrozenFee() {
            return StrConvertTool.strToDouble(DFF);
        }

        public double getDeliveryFrozenHolidingFee() {
            return StrConvertTool.strToDouble(DFHF);
        }
    }
}
