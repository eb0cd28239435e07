/*
 * Reply to change_password: one result whose RETCODE is read as a long through
 * StrConvertTool.strToLong and whose MESSAGE is returned as text.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 修改登录密码响应
 */
public class ChgPwdRepVO extends RepVO {

    private ChgPwdResult RESULT;

    public ChgPwdResult getResult() {
        return RESULT;
    }

    public class ChgPwdResult {
        private String RETCODE;
        private String MESSAGE;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }
}
