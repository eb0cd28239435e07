/*
 * Reply to user_logoff: a single result whose RETCODE getRetCode parses to a long and whose
 * MESSAGE getRetMessage returns as text.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 退出登录响应
 */
public class UserLogoffRepVO extends RepVO {

    private UserLogoffResult RESULT;

    public UserLogoffResult getResult() {
        return RESULT;
    }

    public class UserLogoffResult {
        private String RETCODE;
        private String MESSAGE;

        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }
}
