/*
 * Same get_number protocol as the request package's GetNumberRequestVO, but its reply goes to the
 * noPhone GetNumberResponseVO, which adds an ID field.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request.noPhone;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.noPhone.GetNumberResponseVO;

/**
 * 取登录校验用的随机数（按设备号）
 */
public class GetNumberRequestVO extends ReqVO {
    private String ID;

    public void setID(String iD) {
        this.ID = iD;
    }

    @Override
    protected void setProtocolName() {
        protocolName = "get_number";
    }

    @Override
    public RepVO getRepVO() {
        return new GetNumberResponseVO();
    }
}
