/*
 * Reply to get_encrypt_str_single: a result with code, message and JMC, where only RETCODE is
 * converted, to a long, when read.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response.noPhone;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 单市场登录加密串响应
 */
public class GetEncryptStrSingleResponseVO extends RepVO {

    private EncryptStrResult RESULT;

    public EncryptStrResult getResult() {
        return RESULT;
    }

    public class EncryptStrResult {
        private String RETCODE;
        private String MESSAGE;
        private String JMC;//加密串

        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getMessage() {
            return MESSAGE;
        }

        /**
         * JMC is handed back as stored text, or null while unset.
         */
        public String getJMC() {
            return JMC;
        }
    }
}
