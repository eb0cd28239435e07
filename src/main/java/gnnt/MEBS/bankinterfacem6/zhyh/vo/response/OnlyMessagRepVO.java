/*
 * Holds a reply with nothing but a return code and message, as used by SetPrimaryBankIdReqVO.
 * getRetcode turns the code string into a long, so "0" reads as 0, a success.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 只有返回码和信息的返回包
 */
public class OnlyMessagRepVO extends RepVO {
    private OnlyMessagResult RESULT;

    public OnlyMessagResult getResult() {
        return RESULT;
    }

    public class OnlyMessagResult {
        private String RETCODE; // 返回码，>=0成功
        private String MESSAGE; // 返回信息

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }
}
