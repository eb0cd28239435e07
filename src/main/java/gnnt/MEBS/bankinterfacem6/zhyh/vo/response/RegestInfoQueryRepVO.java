/*
 * Holds the reply to RegestInfoQueryReqVO: RESULT gives the return code and message, and
 * RESULTLIST holds one RegestInfo per signed bank card. Each RegestInfo turns its main bank flag
 * into a boolean, while the bank id and card number stay strings.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 签约信息
 */
public class RegestInfoQueryRepVO extends RepVO {
    private RegestInfoQueryResult RESULT;
    private RegestInfoQueryResultList RESULTLIST;

    public RegestInfoQueryResult getResult() {
        return RESULT;
    }

    public RegestInfoQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class RegestInfoQueryResult {
        private String RETCODE; // 返回码，>=0成功
        private String MESSAGE; // 返回信息

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class RegestInfoQueryResultList {
        private ArrayList<RegestInfo> REC = new ArrayList<RegestInfo>();

        public ArrayList<RegestInfo> getREC() {
            return REC;
        }
    }

    public static class RegestInfo {
        private String BankId; // 银行编号
        private String BankCard; // 银行卡号
        private String MainBank; // 是否主银行 1:是

        public String getBankId() {
            return BankId;
        }

        public String getBankCard() {
            return BankCard;
        }

        /**
         * Only the exact string "1" gives true. The values "0", "", " 1" and null all give false,
         * since equals is called on the constant.
         */
        public boolean isMainBank() {
            return "1".equals(MainBank);
        }
    }
}
