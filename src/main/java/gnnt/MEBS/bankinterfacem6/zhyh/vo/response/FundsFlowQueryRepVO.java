/*
 * Holds the reply to a funds flow query: RESULT gives the return code and message, and RESULTLIST
 * holds the FundsFlowQueryInfo rows. Each row keeps amounts, balance and time as strings exactly
 * as received, so any arithmetic or sorting needs the caller to parse them first.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 资金流水
 */
public class FundsFlowQueryRepVO extends RepVO {
    private FundsFlowQueryResult RESULT;
    private FundsFlowQueryResultList RESULTLIST;

    public FundsFlowQueryResult getResult() {
        return RESULT;
    }

    public FundsFlowQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class FundsFlowQueryResult {
        private String RETCODE; // 返回码，>=0成功
        private String MESSAGE; // 返回信息

        /**
         * Parses RETCODE through StrConvertTool.strToLong. A code of "-1" gives -1, which is below
         * zero and so a failure.
         */
        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class FundsFlowQueryResultList {
        /**
         * Created empty, so getREC gives an empty list rather than null when no rows were filled
         * in.
         */
        private ArrayList<FundsFlowQueryInfo> REC = new ArrayList<FundsFlowQueryInfo>();

        public ArrayList<FundsFlowQueryInfo> getREC() {
            return REC;
        }
    }

    public static class FundsFlowQueryInfo {
        private String FID; // 流水号
        private String SN; // 摘要号
        private String SNA; // 摘要名称
        private String Accrual; // 发生额
        private String FundBalance; // 余额
        private String AdditionMoney; // 附加金额
        private String CreateDate; // 发生时间

        public String getFID() {
            return FID;
        }

        public String getSN() {
            return SN;
        }

        public String getSNA() {
            return SNA;
        }

        public String getAccrual() {
            return Accrual;
        }

        public String getFundBalance() {
            return FundBalance;
        }

        public String getAdditionMoney() {
            return AdditionMoney;
        }

        public String getCreateDate() {
            return CreateDate;
        }
    }
}
