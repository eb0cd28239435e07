/*
 * Holds the reply to recovering a user name by phone. RESULT carries the return code, the message
 * and USERID, each filled by RepVO from the node with the same name.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 找回用户名的应答：USERID 为手机号对应的用户名
 */
public class ZyhGetUserIDByPhoneResponseVO extends RepVO {
	private Result RESULT;

	public Result getResult() {
		return RESULT;
	}

	public class Result {
		private String RETCODE;
		private String MESSAGE;
		private String USERID;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getUserID() {
			return USERID;
		}
	}
}
