/*
 * Holds one result of code, message and MODULE_ID; unlike the other reply types here, both RESULT
 * and its message can be written, so a reply can be put together locally.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 校验交易员会话响应
 */
public class CheckUserRepVO extends RepVO {

    private CheckUserRepResult RESULT;

    public CheckUserRepResult getResult() {
        return RESULT;
    }

    /**
     * CheckUser 用内存中记下的失效信息拼一个响应时用
     */
    public void setRESULT(CheckUserRepResult result) {
        // Replaces any earlier result; passing null leaves getResult returning null.
        this.RESULT = result;
    }

    /**
     * Non-static, so an instance needs an enclosing CheckUserRepVO, as in vo.new
     * CheckUserRepResult(); RETCODE has no setter, so one built this way keeps a null RETCODE.
     */
    public class CheckUserRepResult {
        private String RETCODE;
        private String MESSAGE;
        private String MODULE_ID;//登录模块编号

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        public void setRetMessage(String message) {
            this.MESSAGE = message;
        }

        public String getModuleID() {
            return MODULE_ID;
        }
    }
}
