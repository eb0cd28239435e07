/*
 * Holds the reply listing the quotation commodities the client supports. RESULT carries the return
 * code and message, and RESULTLIST holds one Commodity per REC node.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 客户端支持的行情商品（client_commodity_query）
 */
public class QuotationCommodityResponseVO extends RepVO {
	private Result RESULT;
	private ResultList RESULTLIST;

	public Result getResult() {
		return RESULT;
	}

	public ResultList getResultList() {
		return RESULTLIST;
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
		/**
		 * Created on the first REC node and appended to for each further one, in reply order; it
		 * stays null when the reply has no REC node.
		 */
		private ArrayList<Commodity> REC;

		public ArrayList<Commodity> getRecords() {
			return REC;
		}
	}

	public class Commodity {
		/** 商品代码 */
		private String CI;

		public String getCommodityId() {
			return CI;
		}
	}
}
