/*
 * Holds the reply to the fee query for a delivery application. It carries the return code and
 * message, the frozen delivery, insurance, storage and trust fees, and the delivery fee. Each fee
 * is kept as text and converted to double on every getter call, and nothing here sums them.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 提货申请所需费用查询应答VO
 */
public class SimpleDeliveryFundQueryRepVO extends RepVO {
    private SimpleDeliveryFundApplyResult RESULT;

    public SimpleDeliveryFundApplyResult getResult() {
        return RESULT;
    }

    /**
     * 返回结果
     */
    public class SimpleDeliveryFundApplyResult {
        private String RETCODE;
        private String MESSAGE;
        /**
         * 冻结提货费
         */
        private String FDF;
        /**
         * 冻结保险费
         */
        private String FIF;
        /**
         * 冻结仓储费
         */
        private String FSF;
        /**
         * 冻结托管费
         */
        private String FTF;
        /**
         * 配送费
         */
        private String DVF;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        public double getFrozenDeliveryFee() {
            return StrConvertTool.strToDouble(FDF);
        }

        public double getFrozenInsuranceFee() {
            return StrConvertTool.strToDouble(FIF);
        }

        public double getFrozenStorageFee() {
            return StrConvertTool.strToDouble(FSF);
        }

        public double getFrozenTrustFee() {
            return StrConvertTool.strToDouble(FTF);
        }

        public double getDeliverFee() {
            return StrConvertTool.strToDouble(DVF);
        }

        /**
         * Returns the same DVF value as getDeliverFee, but as raw text with no number conversion,
         * for callers that need the string as it arrived.
         */
        public String getDeliverFeeString() {
            return DVF;
        }
    }
}
