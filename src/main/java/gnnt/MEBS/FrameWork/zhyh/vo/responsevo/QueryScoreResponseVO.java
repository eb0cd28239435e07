/*
 * Holds the member score reply. RepVO fills RESULT's three string fields from the XML nodes with
 * the same names, and getRetCode turns RETCODE into a long.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 各会员的评分：SCORE为 会员号:评分;会员号:评分...
 */
public class QueryScoreResponseVO extends RepVO {
	private Result RESULT;

	public Result getResult() {
		return RESULT;
	}

	public class Result {
		private String RETCODE;
		private String MESSAGE;
		private String SCORE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		/**
		 * Returns SCORE as one string; splitting it into member and score pairs is left to the
		 * caller.
		 */
		public String getScore() {
			return SCORE;
		}
	}
}
