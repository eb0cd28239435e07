/*
 * Holds a reply that may ask for bank confirmation. RESULT carries the return code and message,
 * plus BURL and an INFOLIST of name and value pairs. After checking the code, a caller with a
 * non-empty getBankURl has both the address and the UrlInfo pairs needed for the confirmation
 * page.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 返回信息，需要银行确认时另带银行确认网页地址及其参数
 */
public class InfoListMessagRepVO extends RepVO {
    private InfoListMessagResult RESULT;

    public InfoListMessagResult getResult() {
        return RESULT;
    }

    public class InfoListMessagResult {
        private String RETCODE; // 返回码，>=0成功
        private String MESSAGE; // 返回信息
        private String BURL; // 银行确认网页地址，为空时不需要确认
        /**
         * Built eagerly, so getINFOLIST returns an object even when the reply has no parameters.
         */
        private InfoList INFOLIST = new InfoList(); // 确认网页的参数

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        public String getBankURl() {
            return BURL;
        }

        public InfoList getINFOLIST() {
            return INFOLIST;
        }
    }

    public class InfoList {
        private ArrayList<UrlInfo> INFO = new ArrayList<UrlInfo>();

        public ArrayList<UrlInfo> getInfos() {
            return INFO;
        }
    }

    /**
     * 网页参数：名称K，值V
     */
    public static class UrlInfo {
        private String K;
        private String V;

        public String getK() {
            return K;
        }

        public String getV() {
            return V;
        }
    }
}
