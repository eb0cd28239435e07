/*
 * Reply for the firm fund summary, holding a return code, message and available funds inside
 * FirmSumInfoResult.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 交易商资金汇总查询应答VO
 */
public class FirmSumInfoRepVO extends RepVO {
    private FirmSumInfoResult RESULT;

    public FirmSumInfoResult getResult() {
        return RESULT;
    }

    /**
     * 返回结果
     */
    public class FirmSumInfoResult {
        private String RETCODE;
        private String MESSAGE;
        /**
         * 可用资金
         */
        private String AF;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * AF is parsed to a double on each call, e.g. "8000" gives 8000.0, while the field keeps
         * the raw text.
         */
        public double getAvailableFund() {
            return StrConvertTool.strToDouble(AF);
        }
    }
}
