/*
 * Holds a member's about-us reply in a single Result. The return code is converted to long through
 * StrConvertTool, while the message, profile, hotline, address and website text are returned as
 * stored.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 会员的关于我们
 */
public class QueryMemberAboutOurResponseVO extends RepVO {
	private Result RESULT;

	public Result getResult() {
		return RESULT;
	}

	public class Result {
		private String RETCODE;
		private String MESSAGE;
		/** 简介 */
		private String JJ;
		/** 客服热线 */
		private String KHRX;
		/** 地址 */
		private String DZ;
		/** 网址 */
		private String WZ;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getJJ() {
			return JJ;
		}

		public String getKHRX() {
			return KHRX;
		}

		public String getDZ() {
			return DZ;
		}

		public String getWZ() {
			return WZ;
		}
	}
}
