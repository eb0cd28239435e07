/*
 * Requests an SMS code under protocol "SendMessage", sending the phone, an int purpose type and an
 * int market id as strings. The reply fills ZyhSendMessageResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhSendMessageResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 向手机发送短信验证码
 */
public class ZyhSendMessageRequestVO extends ReqVO {
	private String PHONE;
	private String TYPE;
	private String MARKETID;
	public void setPhone(String phone) {
		this.PHONE = phone;
	}

	/** 短信用途：3 找回用户名 */
	public void setType(int type) {
		// Any purpose code is passed through unchanged, so 3 becomes "3".
		this.TYPE = String.valueOf(type);
	}

	public void setMarketID(int marketID) {
		this.MARKETID = String.valueOf(marketID);
	}

	@Override
	protected void setProtocolName() {
		protocolName = "SendMessage";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhSendMessageResponseVO();
	}
}
