/*
 * Splits the ztrademodelinfo reply into RESULT for the code and message and RESULTLIST, whose REC
 * list holds one TradeModelInfo per entry.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 市场的交易模式查询响应
 */
public class GetTradeModelRepVO extends RepVO {

    private TradeModelResult RESULT;
    private TradeModelResultList RESULTLIST;

    public TradeModelResult getResult() {
        return RESULT;
    }

    public TradeModelResultList getResultList() {
        return RESULTLIST;
    }

    public class TradeModelResult {
        private String RETCODE;
        private String MESSAGE;

        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class TradeModelResultList {
        private ArrayList<TradeModelInfo> REC;

        /**
         * Returns the stored list itself rather than a copy, so changes made by a caller show up
         * in this object; it is null while REC is unset.
         */
        public ArrayList<TradeModelInfo> getTradeModelInfoList() {
            return REC;
        }
    }

    public class TradeModelInfo {
        private String TRADEMODELID;//交易模式编号
        private String NAME;//交易模式名称
        private String ICOURL;//图标地址
        private String MODULEID;//模块编号

        /**
         * getTRADEMODELID gives the raw text and getTradeModelID the int from
         * StrConvertTool.strToInt, so a value of "3" yields 3 from the second.
         */
        public String getTRADEMODELID() {
            return TRADEMODELID;
        }

        public int getTradeModelID() {
            return StrConvertTool.strToInt(TRADEMODELID);
        }

        public String getName() {
            return NAME;
        }

        public String getIcoURL() {
            return ICOURL;
        }

        public String getMODULEID() {
            return MODULEID;
        }
    }
}
