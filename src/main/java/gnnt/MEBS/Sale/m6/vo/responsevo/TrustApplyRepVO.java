package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 托管申请应答VO
 */
public class TrustApplyRepVO extends RepVO {
    private TrustApplyResult RESULT;

    public TrustApplyResult getResult() {
        return RESULT;
    }

    /**
     * 返回结果
     */
    public class TrustApplyResult {
        private String RETCODE;
        private String MESSAGE;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }
}
