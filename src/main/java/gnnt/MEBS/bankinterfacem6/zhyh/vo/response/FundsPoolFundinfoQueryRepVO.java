/*
 * Holds the reply to a query of money that can be withdrawn from a fund pool: a RESULT with code
 * and message, and a RESULTLIST of FundsPoolFundinfo records that each carry one amount string.
 * The records hold no pool id, so the record itself does not say which pool an amount belongs to.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 资金池的可出资金
 */
public class FundsPoolFundinfoQueryRepVO extends RepVO {
    private FundsPoolFundinfoQueryResult RESULT;
    private FundsPoolFundinfoQueryResultList RESULTLIST;

    public FundsPoolFundinfoQueryResult getResult() {
        return RESULT;
    }

    public FundsPoolFundinfoQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class FundsPoolFundinfoQueryResult {
        private String RETCODE; // 返回码，>=0成功
        private String MESSAGE; // 返回信息

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class FundsPoolFundinfoQueryResultList {
        /**
         * Starts empty, and getREC returns this list itself.
         */
        private ArrayList<FundsPoolFundinfo> REC = new ArrayList<FundsPoolFundinfo>();

        public ArrayList<FundsPoolFundinfo> getREC() {
            return REC;
        }
    }

    public static class FundsPoolFundinfo {
        private String OF; // 可出资金

        public String getOF() {
            return OF;
        }
    }
}
