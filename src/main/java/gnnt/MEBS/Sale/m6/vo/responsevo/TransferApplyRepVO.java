package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 过户申请应答VO
 */
public class TransferApplyRepVO extends RepVO {
    private TransferApplyResult RESULT;

    public TransferApplyResult getResult() {
        return RESULT;
    }

    /**
     * 返回结果
     */
    public class TransferApplyResult {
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
