/*
 * Reply to post_mulit_trade_bind: only a result code, read as a long through
 * StrConvertTool.strToLong, and a text message, with no list.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 提交绑定交易账户响应
 */
public class PostMulitTradeBindRepVO extends RepVO {

    private PostMulitTradeBindResult RESULT;

    public PostMulitTradeBindResult getResult() {
        return RESULT;
    }

    public class PostMulitTradeBindResult {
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
