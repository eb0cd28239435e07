/*
 * Holds the reply to TotalFundsQueryReqVO: RESULT gives the return code and message, and
 * RESULTLIST holds one TotalFundsInfo per fund pool. The money fields stay strings. Nothing here
 * checks that Balance equals AbleMoney plus FreezeMoney.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 各资金池的资金
 */
public class TotalFundsQueryRepVO extends RepVO {
    private TotalFundsQueryResult RESULT;
    private TotalFundsQueryResultList RESULTLIST;

    public TotalFundsQueryResult getResult() {
        return RESULT;
    }

    public TotalFundsQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class TotalFundsQueryResult {
        private String RETCODE; // 返回码，>=0成功
        private String MESSAGE; // 返回信息

        /**
         * Parses RETCODE with StrConvertTool.strToLong. Read the pool list only when the value is
         * not negative.
         */
        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class TotalFundsQueryResultList {
        /**
         * Begins empty, so iterating getREC on a reply without records runs zero times.
         */
        private ArrayList<TotalFundsInfo> REC = new ArrayList<TotalFundsInfo>();

        public ArrayList<TotalFundsInfo> getREC() {
            return REC;
        }
    }

    public static class TotalFundsInfo {
        private String AbleMoney; // 可用资金
        private String FreezeMoney; // 冻结资金
        private String FundPoolNm; // 资金池名称
        private String Balance; // 总额

        public String getAbleMoney() {
            return AbleMoney;
        }

        public String getFreezeMoney() {
            return FreezeMoney;
        }

        public String getFundPoolNm() {
            return FundPoolNm;
        }

        public String getBalance() {
            return Balance;
        }
    }
}
