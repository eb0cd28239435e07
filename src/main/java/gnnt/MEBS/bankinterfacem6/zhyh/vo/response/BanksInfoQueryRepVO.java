/*
 * Holds the reply to a bank list query: RESULT carries the return code and message, and RESULTLIST
 * carries the BanksInfo records. The result and list holders are inner classes bound to the
 * enclosing reply. BanksInfo is static and can be created on its own. Its flag fields are raw
 * strings that callers compare themselves.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 银行信息
 */
public class BanksInfoQueryRepVO extends RepVO {
    private BanksInfoQueryResult RESULT;
    private BanksInfoQueryResultList RESULTLIST;

    public BanksInfoQueryResult getResult() {
        return RESULT;
    }

    public BanksInfoQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class BanksInfoQueryResult {
        private String RETCODE; // 返回码，>=0成功
        private String MESSAGE; // 返回信息

        /**
         * Converts the code string with StrConvertTool.strToLong. A reply with RETCODE "-2" yields
         * -2, which counts as failure.
         */
        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class BanksInfoQueryResultList {
        /**
         * Starts as an empty list, so getREC on a new list holder returns an empty list rather
         * than null.
         */
        private ArrayList<BanksInfo> REC = new ArrayList<BanksInfo>();

        public ArrayList<BanksInfo> getREC() {
            return REC;
        }
    }

    public static class BanksInfo {
        private String BankId; // 银行编号
        private String BKN; // 银行名称
        private String RegestState; // 签约状态 1:已签约
        private String IMO; // 是否开通出金 0:开通
        private String STT; // 出入金开始时间
        private String ETT; // 出入金结束时间
        private String OIFP; // 出入金是否需要资金密码 0:需要
        private String OIBP; // 出入金是否需要银行密码 0:需要
        private String BPN; // 银行密码的名称

        public String getBankId() {
            return BankId;
        }

        public String getBankNm() {
            return BKN;
        }

        public String getRegestState() {
            return RegestState;
        }

        public String getIMO() {
            return IMO;
        }

        public String getSTT() {
            return STT;
        }

        public String getETT() {
            return ETT;
        }

        public String getOIFP() {
            return OIFP;
        }

        public String getOIBP() {
            return OIBP;
        }

        public String getBPN() {
            return BPN;
        }

        /**
         * The only setter in BanksInfo; it lets a caller replace the name shown for a bank after
         * the reply is read.
         */
        public void setBKN(String bkn) {
            this.BKN = bkn;
        }
    }
}
