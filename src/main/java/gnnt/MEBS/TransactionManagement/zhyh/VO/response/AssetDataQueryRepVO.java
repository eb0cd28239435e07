/*
 * Holds one RESULT object with a code, a message and three figures; the code is turned into a long
 * on read through StrConvertTool.strToLong, while EQ, TPL and TL stay as text.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 资产数据查询响应
 */
public class AssetDataQueryRepVO extends RepVO {

    private AssetDataResult RESULT;

    public AssetDataResult getResult() {
        return RESULT;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing AssetDataQueryRepVO.
     */
    public class AssetDataResult {
        private String RETCODE;
        private String MESSAGE;
        private String EQ;//当前权益
        private String TPL;//总盈亏
        private String TL;//总贷款

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        public String getEquity() {
            return EQ;
        }

        public String getTotalProfitLoss() {
            return TPL;
        }

        public String getTotalLoan() {
            return TL;
        }
    }
}
