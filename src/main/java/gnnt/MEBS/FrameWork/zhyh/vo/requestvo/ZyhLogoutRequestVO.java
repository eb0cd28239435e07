/*
 * Ends a user-centre session under protocol "ZyhLogout". The reply is an OnlyMessagRepVO from the
 * bank interface package, not a dedicated response class.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.OnlyMessagRepVO;

/**
 * 用户中心登出（登录应答的会话号）
 */
public class ZyhLogoutRequestVO extends ReqVO {
	private String SESSIONID;

	public void setSessionID(long sessionID) {
		this.SESSIONID = String.valueOf(sessionID);
	}

	@Override
	protected void setProtocolName() {
		protocolName = "ZyhLogout";
	}

	@Override
	public RepVO getRepVO() {
		return new OnlyMessagRepVO();
	}
}
