/*
 * Carries the reply to a notice push setting request, which holds only a return code and a
 * message. getRetCode() parses the stored code text into a long on each call.
 */
package gnnt.MEBS.newsprodamation.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 公告推送设置返回
 */
public class NoticeSetResponseVO extends RepVO {
    private NoticeSetResult RESULT;

    public NoticeSetResult getResult() {
        return RESULT;
    }

    public class NoticeSetResult {
        /** 返回码，0为成功 */
        private String RETCODE;
        /** 返回信息 */
        private String MESSAGE;

        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }
}
