/*
 * Request for the ListPurchase protocol sending the pins code and session number; its reply is a
 * ListPurchaseResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ListPurchaseResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 新品申购：已上市品种的上市表现
 */
public class ListPurchaseRequestVO extends ReqVO {
	private String PINSCODE;
	private String SESSIONID;

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	public void setSessionID(long sessionID) {
		// The session number is sent as a decimal string, so 42 becomes "42".
		this.SESSIONID = String.valueOf(sessionID);
	}

	@Override
	protected void setProtocolName() {
		protocolName = "ListPurchase";
	}

	@Override
	public RepVO getRepVO() {
		return new ListPurchaseResponseVO();
	}
}
