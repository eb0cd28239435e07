/*
 * Wraps a single result holding RETCODE, MESSAGE and BID; only RETCODE is converted, to a long
 * through StrConvertTool.strToLong, when read.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 经纪会员校验响应
 */
public class CheckUserLoginBrokeRepVO extends RepVO {

    private CheckUserLoginBrokeResult RESULT;

    public CheckUserLoginBrokeResult getResult() {
        return RESULT;
    }

    public class CheckUserLoginBrokeResult {
        private String RETCODE;
        private String MESSAGE;
        private String BID;//经纪会员编号

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getMessage() {
            return MESSAGE;
        }

        /**
         * Returned as stored text, or null while unset.
         */
        public String getBID() {
            return BID;
        }
    }
}
