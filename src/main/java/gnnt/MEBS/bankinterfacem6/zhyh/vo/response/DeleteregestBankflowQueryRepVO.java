/*
 * Holds the reply to a query of bank signing and cancellation records: RESULT gives the return
 * code and message, and RESULTLIST holds one DeleteregestBankflowQuery per operation. Every record
 * field, including OperType and Date, is kept as the raw string from the reply. Callers therefore
 * map the operation code and parse the time themselves.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 签解约流水
 */
public class DeleteregestBankflowQueryRepVO extends RepVO {
    private DeleteregestBankflowQueryResult RESULT;
    private DeleteregestBankflowQueryResultList RESULTLIST;

    public DeleteregestBankflowQueryResult getResult() {
        return RESULT;
    }

    public DeleteregestBankflowQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class DeleteregestBankflowQueryResult {
        private String RETCODE; // 返回码，>=0成功
        private String MESSAGE; // 返回信息

        /**
         * Returns the code as a long through StrConvertTool.strToLong. For example, "1" gives 1, a
         * success.
         */
        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class DeleteregestBankflowQueryResultList {
        /**
         * Begins as an empty list. getREC returns this same list object, so changes made through
         * it show in the reply.
         */
        private ArrayList<DeleteregestBankflowQuery> REC = new ArrayList<DeleteregestBankflowQuery>();

        public ArrayList<DeleteregestBankflowQuery> getREC() {
            return REC;
        }
    }

    public static class DeleteregestBankflowQuery {
        private String OperType; // 操作类型 0:签约 1:改约 2:解约 3:强制修改
        private String BankId; // 银行编号
        private String BankCard; // 银行卡号
        private String Date; // 操作时间
        private String BranchNm; // 开户网点
        private String MobilePhone; // 手机号
        private String TelePhone; // 电话

        public String getOperType() {
            return OperType;
        }

        public String getBankId() {
            return BankId;
        }

        public String getBankCard() {
            return BankCard;
        }

        public String getDate() {
            return Date;
        }

        public String getBranchNm() {
            return BranchNm;
        }

        public String getMobilePhone() {
            return MobilePhone;
        }

        public String getTelePhone() {
            return TelePhone;
        }
    }
}
