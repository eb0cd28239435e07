/*
 * Builds the request for a commodity's detail address. The caller sets the system ID and commodity
 * ID, setProtocolName supplies the protocol name, and getRepVO pairs the request with
 * CommodityUrlRepVO as its reply type.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CommodityUrlRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class CommodityUrlReqVO extends ReqVO{
	private String CI;
	private String SYSID;

	/**
	 * 当前交易系统ID
	 * @param systemId
	 */
	public void setSystemId(String systemId) {
		SYSID = systemId;
	}
	public void setCommodityId(String CommodityId) {
		// Stored as CI.
		this.CI = CommodityId;
	}
	@Override
	protected void setProtocolName() {
		protocolName = "mobile_commodity_detail_query";
		
	}
	@Override
	public RepVO getRepVO() {
		return new CommodityUrlRepVO();
	}
}
