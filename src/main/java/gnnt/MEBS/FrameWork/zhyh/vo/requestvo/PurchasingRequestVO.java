/*
 * Request for the Purchasing protocol sending the pins code and session number; its reply is a
 * PurchasingResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.PurchasingResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 新品申购：申购中（今天在申购起止日之间）的品种
 */
public class PurchasingRequestVO extends ReqVO {
	private String PINSCODE;
	private String SESSIONID;

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	public void setSessionID(long sessionID) {
		// The long session number is sent as its decimal string.
		this.SESSIONID = String.valueOf(sessionID);
	}

	@Override
	protected void setProtocolName() {
		protocolName = "Purchasing";
	}

	@Override
	public RepVO getRepVO() {
		return new PurchasingResponseVO();
	}
}
