/*
 * Holds the reply to InoutFundsflowQueryReqVO: RESULT gives the return code and message, and
 * RESULTLIST holds the InoutFundsflowQueryInfo records of deposits and withdrawals. All fields are
 * strings as received, including amount, fee and time.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 出入金流水
 */
public class InoutFundsflowQueryRepVO extends RepVO {
    private InoutFundsflowQueryResult RESULT;
    private InoutFundsflowQueryResultList RESULTLIST;

    public InoutFundsflowQueryResult getResult() {
        return RESULT;
    }

    public InoutFundsflowQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class InoutFundsflowQueryResult {
        private String RETCODE; // 返回码，>=0成功
        private String MESSAGE; // 返回信息

        /**
         * Parses RETCODE with StrConvertTool.strToLong. Check that it is not negative before
         * reading the list.
         */
        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class InoutFundsflowQueryResultList {
        /**
         * Empty at start, so a reply without records gives a list of size zero rather than null.
         */
        private ArrayList<InoutFundsflowQueryInfo> REC = new ArrayList<InoutFundsflowQueryInfo>();

        public ArrayList<InoutFundsflowQueryInfo> getREC() {
            return REC;
        }
    }

    public static class InoutFundsflowQueryInfo {
        /**
         * Pass the IID of the last record on a page back into InoutFundsflowQueryReqVO.setIID to
         * ask for the next page.
         */
        private String IID; // 记录号
        private String IOTY; // 出入金类型
        private String FPID; // 资金池编号
        /**
         * IOM and FEE are separate strings, so any net amount has to be worked out by the caller
         * after parsing both.
         */
        private String IOM; // 金额
        private String FEE; // 手续费
        private String TBI; // 银行编号
        private String State; // 状态
        private String OT; // 操作人类型
        private String OP; // 操作人
        private String IOT; // 时间
        private String NOTE; // 备注

        public String getIID() {
            return IID;
        }

        public String getIOTY() {
            return IOTY;
        }

        public String getFPID() {
            return FPID;
        }

        public String getIOM() {
            return IOM;
        }

        public String getFEE() {
            return FEE;
        }

        public String getTBI() {
            return TBI;
        }

        public String getState() {
            return State;
        }

        public String getOT() {
            return OT;
        }

        public String getOP() {
            return OP;
        }

        public String getIOT() {
            return IOT;
        }

        public String getNOTE() {
            return NOTE;
        }
    }
}
