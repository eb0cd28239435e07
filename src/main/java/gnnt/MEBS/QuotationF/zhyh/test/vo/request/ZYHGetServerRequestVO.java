/*
 * Request with protocol name ZYHGetServer and no fields of its own; its reply type is
 * ZYHGetServiceResponseVO.
 */
package gnnt.MEBS.QuotationF.zhyh.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.QuotationF.zhyh.test.vo.response.ZYHGetServiceResponseVO;

public class ZYHGetServerRequestVO extends ReqVO {

    @Override
    protected void setProtocolName() {
        protocolName = "ZYHGetServer";
    }

    @Override
    public RepVO getRepVO() {
        return new ZYHGetServiceResponseVO();
    }
}
