/*
 * Holds the reply that tells which check a user must pass. RESULT carries the return code, the
 * check TYPE and up to two security questions, each filled by RepVO from the node with the same
 * name.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 用户的验证方式：TYPE 2 已设密保（QUESTION1、QUESTION2 为其问题），1 未设密保（用手机验证）
 */
public class UserCheckPwdResponseVO extends RepVO {
	private Result RESULT;

	public Result getResult() {
		return RESULT;
	}

	public class Result {
		private String RETCODE;
		private String MESSAGE;
		private String TYPE;
		private String QUESTION1;
		private String QUESTION2;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		/**
		 * Returns TYPE as raw text, so a check for 1 or 2 must compare strings, not numbers.
		 */
		public String getTYPE() {
			return TYPE;
		}

		public String getQuestion1() {
			return QUESTION1;
		}

		public String getQuestion2() {
			return QUESTION2;
		}
	}
}
