package gnnt.MEBS.QuotationF.zhyh.test.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ZyhActiveResponseVO extends RepVO {
    private Result RESULT;

    public Result getResult() {
        return RESULT;
    }

    public class Result {
        private String RETCODE;
        private String MESSAGE;
        private String PINSCODE;

        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        public String getPinCode() {
            return PINSCODE;
        }
    }
}
