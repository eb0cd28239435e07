/*
 * Holds the pins-code check reply. RESULT carries the return code and the owner's user ID, name,
 * phone, mail and source as text, and getSource converts SOURCE to an int. ZyhLogonResponseVO
 * extends both this class and its Result.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * pins码校验的应答：返回码>=0为新的会话号，并带pins码所属用户的信息和来源
 */
public class ZyhCheckPinsResponseVO extends RepVO {
	private Result RESULT;

	public Result getResult() {
		return RESULT;
	}

	/**
	 * RepVO fills these private fields even when the object is a subclass Result, because its
	 * field search climbs superclasses until it finds the name.
	 */
	public class Result {
		private String RETCODE;
		private String MESSAGE;
		private String USERID;
		private String NAME;
		private String PHONE;
		private String MAIL;
		private String SOURCE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getUserID() {
			return USERID;
		}

		public String getName() {
			return NAME;
		}

		public String getPhone() {
			return PHONE;
		}

		public String getMail() {
			return MAIL;
		}

		/** 用户来源 */
		public int getSource() {
			return StrConvertTool.strToInt(SOURCE);
		}
	}
}
