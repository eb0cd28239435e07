/*
 * Request for the Financing protocol with market ID, pins code, session number and update time;
 * its reply is a FinancingResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.FinancingResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 理财（现货合同）类目列表，UPTIME 之后有变化的类目
 */
public class FinancingRequestVO extends ReqVO {
	private String MARKETID;
	private String PINSCODE;
	private String SESSIONID;
	private String UPTIME;

	public void setMarketID(String marketID) {
		this.MARKETID = marketID;
	}

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	public void setSessionID(long sessionID) {
		// The long session number is sent as its decimal string.
		this.SESSIONID = String.valueOf(sessionID);
	}

	public void setUpTime(String upTime) {
		// The update time is stored exactly as given; this class neither formats nor checks it.
		this.UPTIME = upTime;
	}

	@Override
	protected void setProtocolName() {
		protocolName = "Financing";
	}

	@Override
	public RepVO getRepVO() {
		return new FinancingResponseVO();
	}
}
