/*
 * Carries the reply naming the markets that support notices: a return code, a message, and the
 * market IDs as one comma-separated string.
 */
package gnnt.MEBS.newsprodamation.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 支持公告的市场返回：市场ID以逗号分隔
 */
public class SupportNoticeMarketResponseVO extends RepVO {
    private SupportNoticeResult RESULT;

    public SupportNoticeResult getResult() {
        return RESULT;
    }

    public class SupportNoticeResult {
        /** 返回码，0为成功 */
        private String RETCODE;
        /** 返回信息 */
        private String MESSAGE;
        /** 支持公告的市场ID，逗号分隔，如 3,7,9 */
        private String MarketListString;

        public String getMarketListString() {
            // Null is mapped to "", so callers can split the result without a null check. A value
            // such as "3,7,9" is returned unchanged.
            return MarketListString == null ? "" : MarketListString;
        }

        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }
}
