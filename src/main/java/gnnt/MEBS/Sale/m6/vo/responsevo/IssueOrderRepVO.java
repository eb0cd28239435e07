/*
 * Holds the reply to an issue-subscription request. Its own result type carries the return code
 * and message, as RepResult does, plus the apply number AI for the new subscription.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 发行申购应答VO
 */
public class IssueOrderRepVO extends RepVO {
    private IssueOrderResult RESULT;

    public IssueOrderResult getResult() {
        return RESULT;
    }

    /**
     * 返回结果
     */
    public class IssueOrderResult {
        private String RETCODE;
        private String MESSAGE;
        /**
         * 申购编号
         */
        private String AI;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        public String getApplyID() {
            return AI;
        }
    }
}
