/*
 * Asks for the upcoming-purchase list under protocol "WillPurchase", sending the pins code and the
 * session number converted to a string. The reply fills WillPurchaseResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.WillPurchaseResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 新品申购：待申购（申购日在今天之后）的品种
 */
public class WillPurchaseRequestVO extends ReqVO {
	private String PINSCODE;
	private String SESSIONID;

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	/**
	 * Session 77, for example, is stored as "77".
	 */
	public void setSessionID(long sessionID) {
		this.SESSIONID = String.valueOf(sessionID);
	}

	@Override
	protected void setProtocolName() {
		protocolName = "WillPurchase";
	}

	@Override
	public RepVO getRepVO() {
		return new WillPurchaseResponseVO();
	}
}
