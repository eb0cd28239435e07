/*
 * Holds the reply to an ad click report, which consists only of a RESULT with a return code and a
 * message.
 */
package gnnt.MEBS.newsprodamation.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 广告点击统计返回
 */
public class ADStatResponseVO extends RepVO {
    private ADStatResult RESULT;

    public ADStatResult getResult() {
        return RESULT;
    }

    public class ADStatResult {
        /** 返回码，0为成功 */
        private String RETCODE;
        /** 返回信息 */
        private String MESSAGE;

        public long getRetCode() {
            // Parsed from the stored text by StrConvertTool.strToLong each time it is read.
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }
}
