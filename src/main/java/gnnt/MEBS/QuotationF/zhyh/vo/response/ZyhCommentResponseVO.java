/*
 * Wraps the reply to posting a comment in one nested result with a return code and message.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 发表评论的回应
 */
public class ZyhCommentResponseVO extends RepVO {
    private ZyhCommentResult RESULT;

    public ZyhCommentResult getResult() {
        return RESULT;
    }

    public class ZyhCommentResult {
        private String RETCODE;
        private String MESSAGE;

        public long getRetCode() {
            // RETCODE is stored as text and converted to a long on each call.
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }
}
