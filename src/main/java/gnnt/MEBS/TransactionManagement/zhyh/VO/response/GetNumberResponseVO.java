/*
 * Holds the get_number reply: NUMBERTYPE is read as an int and RETCODE and NUMBERN as longs
 * through StrConvertTool, while NUMBER is handed back as text.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 取随机数响应
 */
public class GetNumberResponseVO extends RepVO {

    private GetNumberResult RESULT;

    public GetNumberResult getResult() {
        return RESULT;
    }

    public class GetNumberResult {
        private String RETCODE;
        private String MESSAGE;
        private String NUMBER;//随机数
        private String NUMBERTYPE;//算法类型
        private String NUMBERN;//随机数的值

        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * NUMBER and NUMBERN are separate fields; getNumber gives the raw text of the first,
         * getNumberN the parsed long of the second.
         */
        public String getNumber() {
            return NUMBER;
        }

        public int getNumberType() {
            return StrConvertTool.strToInt(NUMBERTYPE);
        }

        public long getNumberN() {
            return StrConvertTool.strToLong(NUMBERN);
        }
    }
}
