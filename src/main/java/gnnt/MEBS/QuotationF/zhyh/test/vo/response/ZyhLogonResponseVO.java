package gnnt.MEBS.QuotationF.zhyh.test.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ZyhLogonResponseVO extends RepVO {
    private Result RESULT;

    public Result getResult() {
        return RESULT;
    }

    public class Result {
        private String RETCODE;
        private String MESSAGE;
        private String PINSCODE;
        private String USERID;

        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        public String getPinsCode() {
            return PINSCODE;
        }

        public String getUserID() {
            return USERID;
        }
    }
}
