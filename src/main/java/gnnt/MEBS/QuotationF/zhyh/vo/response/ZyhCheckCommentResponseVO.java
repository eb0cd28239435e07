/*
 * Wraps the reply to a comment-support query in one nested result holding a return code, a message
 * and a support flag. Text fields are converted only in the getters.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 商品是否支持评论的回应
 */
public class ZyhCheckCommentResponseVO extends RepVO {
    private ZyhCheckCommentResult RESULT;

    public ZyhCheckCommentResult getResult() {
        return RESULT;
    }

    public class ZyhCheckCommentResult {
        private String RETCODE;
        private String MESSAGE;
        /** 1支持评论，其他不支持 */
        private String SUPPORT;

        public long getRetCode() {
            // RETCODE arrives as text and is turned into a long by StrConvertTool.strToLong.
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        public boolean isSupportComment() {
            // Comparing from the literal side makes a null SUPPORT yield false instead of
            // throwing.
            return "1".equals(SUPPORT);
        }
    }
}
