/*
 * Holds the reply to a fee query. It has only a RESULT and no record list, carrying the return
 * code, the message and the fee as an unparsed string.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 手续费
 */
public class FeeQueryRepVO extends RepVO {
    private FeeQueryResult RESULT;

    public FeeQueryResult getResult() {
        return RESULT;
    }

    public class FeeQueryResult {
        private String RETCODE; // 返回码，>=0成功
        private String MESSAGE; // 返回信息
        private String FEE; // 手续费

        /**
         * Check this before using getFEE, which returns the fee string exactly as received.
         */
        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        public String getFEE() {
            return FEE;
        }
    }
}
