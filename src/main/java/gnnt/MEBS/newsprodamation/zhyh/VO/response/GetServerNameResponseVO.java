/*
 * Holds the reply to GetServerName. The server name sits inside RESULT next to the return code and
 * message, and there is no RESULTLIST.
 */
package gnnt.MEBS.newsprodamation.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 资讯服务器名称返回
 */
public class GetServerNameResponseVO extends RepVO {
    private GetServerNameResult RESULT;

    public GetServerNameResult getResult() {
        return RESULT;
    }

    public class GetServerNameResult {
        /** 返回码，0为成功 */
        private String RETCODE;
        /** 返回信息 */
        private String MESSAGE;
        /** 服务器名称 */
        private String ServerName;

        public String getServerName() {
            return ServerName;
        }

        /**
         * Parsed from the RETCODE text by StrConvertTool.strToLong each time it is read.
         */
        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }
}
