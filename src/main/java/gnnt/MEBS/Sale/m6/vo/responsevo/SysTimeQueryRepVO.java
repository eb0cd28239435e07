/*
 * Holds the reply to a system-time query: return code and message, the trade day as yyyy-MM-dd
 * text and the current system time.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 系统时间查询应答VO
 */
public class SysTimeQueryRepVO extends RepVO {
    private SysTimeQueryResult RESULT;

    public SysTimeQueryResult getResult() {
        return RESULT;
    }

    /**
     * 返回结果
     */
    public class SysTimeQueryResult {
        private String RETCODE;
        private String MESSAGE;
        /**
         * 交易日 yyyy-MM-dd
         */
        private String TD;
        /**
         * 系统时间
         */
        private String CT;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        public String getTradeDay() {
            return TD;
        }

        /**
         * Both values are returned as text, and nothing here parses them into dates.
         */
        public String getCurrentTime() {
            return CT;
        }
    }
}
