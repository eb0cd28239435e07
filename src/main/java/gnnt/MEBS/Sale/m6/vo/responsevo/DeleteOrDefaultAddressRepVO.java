package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 删除或设为默认收货地址应答VO
 */
public class DeleteOrDefaultAddressRepVO extends RepVO {
    private DeleteOrDefaultAddressResult RESULT;

    public DeleteOrDefaultAddressResult getResult() {
        return RESULT;
    }

    /**
     * 返回结果
     */
    public class DeleteOrDefaultAddressResult {
        private String RETCODE;
        private String MESSAGE;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }
}
