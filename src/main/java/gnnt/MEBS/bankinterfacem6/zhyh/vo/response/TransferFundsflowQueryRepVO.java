/*
 * Holds the reply to TransferFundsflowQueryReqVO: RESULT gives the return code and message, and
 * RESULTLIST holds the TransferFundsflowInfo rows. Each row records one move of money from OutSys
 * to InSys, with the balance of each side after the move, all as strings.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 资金划转流水
 */
public class TransferFundsflowQueryRepVO extends RepVO {
    private TransferFundsflowQueryResult RESULT;
    private TransferFundsflowQueryResultList RESULTLIST;

    public TransferFundsflowQueryResult getResult() {
        return RESULT;
    }

    public TransferFundsflowQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class TransferFundsflowQueryResult {
        private String RETCODE; // 返回码，>=0成功
        private String MESSAGE; // 返回信息

        /**
         * Parses RETCODE through StrConvertTool.strToLong. A code of "-1" gives -1, a failure.
         */
        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class TransferFundsflowQueryResultList {
        /**
         * Empty at start, and getREC returns the list itself rather than a copy.
         */
        private ArrayList<TransferFundsflowInfo> REC = new ArrayList<TransferFundsflowInfo>();

        public ArrayList<TransferFundsflowInfo> getREC() {
            return REC;
        }
    }

    public static class TransferFundsflowInfo {
        /**
         * Pass the ION of the last row on a page to TransferFundsflowQueryReqVO.setION to fetch
         * the next page.
         */
        private String ION; // 划转号
        private String State; // 状态
        private String TM; // 划转金额
        private String OutSys; // 转出资金池
        /**
         * OB and IB are after-move balances, so in one row OB belongs to OutSys and IB belongs to
         * InSys.
         */
        private String OB; // 转出后余额
        private String TT; // 划转时间
        private String InSys; // 转入资金池
        private String IB; // 转入后余额
        private String OperPersonTypeNm; // 操作人类型
        private String OperPerson; // 操作人

        public String getION() {
            return ION;
        }

        public String getState() {
            return State;
        }

        public String getTM() {
            return TM;
        }

        public String getOutSys() {
            return OutSys;
        }

        public String getOB() {
            return OB;
        }

        public String getTT() {
            return TT;
        }

        public String getInSys() {
            return InSys;
        }

        public String getIB() {
            return IB;
        }

        public String getOperPersonTypeNm() {
            return OperPersonTypeNm;
        }

        public String getOperPerson() {
            return OperPerson;
        }
    }
}
