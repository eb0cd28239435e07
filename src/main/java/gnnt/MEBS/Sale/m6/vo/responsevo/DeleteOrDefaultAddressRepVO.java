/*
 * Reply for deleting an address or making it the default, carrying only a RepResult status.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 删除或设为默认收货地址应答VO
 */
public class DeleteOrDefaultAddressRepVO extends RepVO {
    private RepResult RESULT;

    public RepResult getResult() {
        return RESULT;
    }
}
