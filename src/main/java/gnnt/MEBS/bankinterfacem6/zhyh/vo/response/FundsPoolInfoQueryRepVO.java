/*
 * Holds the reply to a fund pool list query: RESULT gives the return code and message, and
 * RESULTLIST holds the FundsPoolInfo id and name pairs. FundsPoolInfo is a static class, so it can
 * also be created outside a reply.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 资金池
 */
public class FundsPoolInfoQueryRepVO extends RepVO {
    private FundsPoolInfoQueryResult RESULT;
    private FundsPoolInfoQueryResultList RESULTLIST;

    public FundsPoolInfoQueryResult getResult() {
        return RESULT;
    }

    public FundsPoolInfoQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class FundsPoolInfoQueryResult {
        private String RETCODE; // 返回码，>=0成功
        private String MESSAGE; // 返回信息

        /**
         * Converts RETCODE with StrConvertTool.strToLong. A code of "0" gives 0, a success.
         */
        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class FundsPoolInfoQueryResultList {
        private ArrayList<FundsPoolInfo> REC = new ArrayList<FundsPoolInfo>();

        public ArrayList<FundsPoolInfo> getREC() {
            return REC;
        }
    }

    public static class FundsPoolInfo {
        private String FundPoolId; // 资金池编号
        private String FundPoolNm; // 资金池名称

        public String getFundPoolId() {
            return FundPoolId;
        }

        public String getFundPoolNm() {
            return FundPoolNm;
        }

        /**
         * Lets a caller overwrite the pool name held in the record while FundPoolId stays
         * unchanged.
         */
        public void setFundPoolNm(String fundPoolNm) {
            this.FundPoolNm = fundPoolNm;
        }
    }
}
