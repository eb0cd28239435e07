package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 提货申请应答VO
 */
public class SimpleDeliveryApplyRepVO extends RepVO {
    private SimpleDeliveryApplyResult RESULT;

    public SimpleDeliveryApplyResult getResult() {
        return RESULT;
    }

    /**
     * 返回结果
     */
    public class SimpleDeliveryApplyResult {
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
