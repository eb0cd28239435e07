/*
 * Sends only the user id under protocol "UserCheckPwd" and reads the answer into
 * UserCheckPwdResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.UserCheckPwdResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 用户找回密码 / 修改密保的第一步：用户的验证方式（有无密保问题）
 */
public class UserCheckPwdRequestVO extends ReqVO {
	private String USERID;

	/**
	 * The id is stored unchanged; no trimming or empty check happens here.
	 */
	public void setUSERID(String userID) {
		this.USERID = userID;
	}

	@Override
	protected void setProtocolName() {
		protocolName = "UserCheckPwd";
	}

	@Override
	public RepVO getRepVO() {
		return new UserCheckPwdResponseVO();
	}
}
