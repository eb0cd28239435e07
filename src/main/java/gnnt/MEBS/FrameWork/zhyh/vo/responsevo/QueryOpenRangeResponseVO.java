/*
 * Holds the open-account range reply: Result has a return code and a message, and ResultList's REC
 * holds one QueryOpenRangeInfo per market.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 会员可开户的市场：市场号、会员在该市场的会员号、在线开户地址
 */
public class QueryOpenRangeResponseVO extends RepVO {
	private Result RESULT;
	private ResultList RESULTLIST;

	public Result getResult() {
		return RESULT;
	}

	public ResultList getResultList() {
		return RESULTLIST;
	}

	public class QueryOpenRangeInfo {
		private String MARKETID;
		private String MEMBERID;
		private String OPENADDRESS;

		/**
		 * Only the market id is converted, to int through StrConvertTool; the member id stays a
		 * string.
		 */
		public int getMarketID() {
			return StrConvertTool.strToInt(MARKETID);
		}

		public String getMemberID() {
			return MEMBERID;
		}

		public String getOpenAddress() {
			return OPENADDRESS;
		}
	}

	public class Result {
		private String RETCODE;
		private String MESSAGE;

		/**
		 * The return code is read as a long, while each record's market id is read as an int.
		 */
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	/**
	 * 没有记录时REC为空列表
	 */
	public class ResultList {
		private ArrayList<QueryOpenRangeInfo> REC = new ArrayList<QueryOpenRangeInfo>();

		public ArrayList<QueryOpenRangeInfo> getRecords() {
			return REC;
		}
	}
}
