/*
 * Holds the quotation server address list. RESULT carries the return code and message. RESULTLIST
 * gathers one QuotationServerInfo per REC node, each with a name, an IP and two ports kept as
 * text.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 行情服务器地址列表
 */
public class QuotationServerInfoResponseVO extends RepVO {
	private Result RESULT;
	private ResultList RESULTLIST;

	public Result getResult() {
		return RESULT;
	}

	public ResultList getResultList() {
		return RESULTLIST;
	}

	public class QuotationServerInfo {
		private String NAME;
		private String IP;
		private String SOCKETPORT;
		private String HTTPPORT;

		public String getName() {
			return NAME;
		}

		public String getIP() {
			return IP;
		}

		/**
		 * The port arrives as text and is converted on each call through StrConvertTool, so a bad
		 * port never stops parsing; what a bad value yields depends on strToInt. getHttpPort works
		 * the same way.
		 */
		public int getSocketPort() {
			return StrConvertTool.strToInt(SOCKETPORT);
		}

		public int getHttpPort() {
			return StrConvertTool.strToInt(HTTPPORT);
		}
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
		private ArrayList<QuotationServerInfo> REC;

		public ArrayList<QuotationServerInfo> getQuotationServerInfoList() {
			return REC;
		}
	}
}
