/*
 * Reply to trade_login_notice with just a result code, parsed to a long through
 * StrConvertTool.strToLong, and a message read through getMessage.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 交易员登录成功通知响应
 */
public class TradeLoginNoticeRepVO extends RepVO {

    private TradeLoginNoticeResult RESULT;

    public TradeLoginNoticeResult getResult() {
        return RESULT;
    }

    public class TradeLoginNoticeResult {
        private String RETCODE;
        private String MESSAGE;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getMessage() {
            return MESSAGE;
        }
    }
}
