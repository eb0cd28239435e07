/*
 * Reply to market_logon_info with a single result: RETCODE is parsed to a long by
 * StrConvertTool.strToLong on each read, MESSAGE comes back as text.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 市场登录信息响应
 */
public class MarketLogonInfoResponseVO extends RepVO {

    private MarketLogonInfoResult RESULT;

    public MarketLogonInfoResult getResult() {
        return RESULT;
    }

    public class MarketLogonInfoResult {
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
