/*
 * Reply to encryptstr: besides the code and message, it returns DLJMC and JYJMC as text, with
 * RETCODE parsed to a long on read.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 取交易登录加密串响应
 */
public class TradeLoginGetEncryptionRepVO extends RepVO {

    private EncryptionResult RESULT;

    public EncryptionResult getResult() {
        return RESULT;
    }

    public class EncryptionResult {
        private String RETCODE;
        private String MESSAGE;
        private String DLJMC;//登录加密串
        private String JYJMC;//交易加密串

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        /**
         * Named getMessage here, while many sibling replies use getRetMessage for the same MESSAGE
         * field.
         */
        public String getMessage() {
            return MESSAGE;
        }

        public String getDLJMC() {
            return DLJMC;
        }

        public String getJYJMC() {
            return JYJMC;
        }
    }
}
