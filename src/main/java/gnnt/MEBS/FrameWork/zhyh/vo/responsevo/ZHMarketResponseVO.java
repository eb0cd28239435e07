/*
 * Holds the composite market list. RESULT carries the return code and message, and RESULTLIST
 * holds one ZHMarketInfo per REC node with ID, NAME, LOGO, ST and SORT as text.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 综合市场信息，ZHMarketInfo以JSON保存在本地（SharedPreferenceUtils.getZHMarketInfo）
 */
public class ZHMarketResponseVO extends RepVO {
	private Result RESULT;
	private ResultList RESULTLIST;

	public Result getResult() {
		return RESULT;
	}

	public ResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * Declares no accessors; RepVO sets these private fields by reflection, so code outside this
	 * class can read them only by reflection too.
	 */
	public class ZHMarketInfo {
		private String ID;
		private String NAME;
		private String LOGO;
		private String ST;
		private String SORT;
	}

	public class Result {
		private String RETCODE;
		private String MESSAGE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public class ResultList {
		private ArrayList<ZHMarketInfo> REC;

		public ArrayList<ZHMarketInfo> getRecords() {
			return REC;
		}
	}
}
