/*
 * Holds the device activation reply. RepVO fills RETCODE, MESSAGE and PINSCODE from the nodes with
 * the same names, and RegisterSecurityRepVO builds on this Result.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 激活设备的应答：成功（0）时带本设备的pins码
 */
public class ZyhActiveResponseVO extends RepVO {
	private Result RESULT;

	public Result getResult() {
		return RESULT;
	}

	/**
	 * Non-static, so RepVO creates it with the reply as its enclosing instance. Subclass Results
	 * still get these private fields filled, because RepVO's lookup climbs superclasses.
	 */
	public class Result {
		private String RETCODE;
		private String MESSAGE;
		private String PINSCODE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getPinCode() {
			return PINSCODE;
		}
	}
}
