/*
 * Builds the QuotationServerInfo request: it holds the device pins code and the session number as
 * strings, and names QuotationServerInfoResponseVO as the object to fill with the reply.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QuotationServerInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 行情服务器地址（ip、socket端口、http端口）
 */
public class QuotationServerInfoRequestVO extends ReqVO {
	private String PINSCODE;
	private String SESSIONID;

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	/**
	 * The long session number is stored as its decimal text, so 1024 becomes "1024".
	 */
	public void setSessionID(long sessionID) {
		this.SESSIONID = String.valueOf(sessionID);
	}

	@Override
	protected void setProtocolName() {
		protocolName = "QuotationServerInfo";
	}

	@Override
	public RepVO getRepVO() {
		return new QuotationServerInfoResponseVO();
	}
}
