/*
 * Holds the my_asset reply: RESULT gives the code and message, and RESULTLIST.REC lists one
 * MyAssetMode per row with JYMSBH, ZJCBH and BH as text.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * M3：交易员在市场各交易模式的资金账户
 */
public class MyAssetRepVO extends RepVO {

    private MyAssetResult RESULT;
    private MyAssetResultList RESULTLIST;

    public MyAssetResult getResult() {
        return RESULT;
    }

    public MyAssetResultList getResultList() {
        return RESULTLIST;
    }

    public class MyAssetResult {
        private String RETCODE;
        private String MESSAGE;

        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class MyAssetResultList {
        private ArrayList<MyAssetMode> REC;

        /**
         * Hands back the live list, not a copy; it is null while REC is unset, so check before
         * iterating.
         */
        public ArrayList<MyAssetMode> getAssetModelInfoList() {
            return REC;
        }
    }

    /**
     * Not the same type as MessageQueryRepVO.MyAssetMode, which has the same simple name but
     * different fields.
     */
    public class MyAssetMode {
        private String JYMSBH;//交易模式编号
        private String ZJCBH;//资金池编号
        private String BH;//账户编号

        public String getJYMSBH() {
            return JYMSBH;
        }

        public String getZJCBH() {
            return ZJCBH;
        }

        public String getBH() {
            return BH;
        }
    }
}
