/*
 * Request for the ADStat protocol carrying the pins code, session number and ad ID; its reply is
 * read as an OnlyMessagRepVO from the bank interface package.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.OnlyMessagRepVO;

/**
 * 广告点击统计，应答只有返回码
 */
public class ADStatRequestVO extends ReqVO {
	private String PINSCODE;
	private String SESSIONID;
	private String ADID;

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	public void setSessionID(long sessionID) {
		// The long session number is sent as its decimal string, so 123 becomes "123".
		this.SESSIONID = String.valueOf(sessionID);
	}

	public void setAdID(String adID) {
		this.ADID = adID;
	}

	@Override
	protected void setProtocolName() {
		protocolName = "ADStat";
	}

	@Override
	public RepVO getRepVO() {
		return new OnlyMessagRepVO();
	}
}
