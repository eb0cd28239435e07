/*
 * Sends a phone number and an SMS code to recover a user id, and reads the reply into
 * ZyhGetUserIDByPhoneResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetUserIDByPhoneResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 凭手机号和短信验证码找回用户名
 */
public class ZyhGetUserIDByPhoneRequestVO extends ReqVO {
	private String PHONE;
	private String VALIDATECODE;
	public void setPhone(String phone) {
		this.PHONE = phone;
	}

	public void setValidateCode(String validateCode) {
		this.VALIDATECODE = validateCode;
	}

	@Override
	protected void setProtocolName() {
		// The protocol name lacks the Zyh prefix of the class name, so search for this string
		// rather than the class name.
		protocolName = "GetUserIDByPhone";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhGetUserIDByPhoneResponseVO();
	}
}
