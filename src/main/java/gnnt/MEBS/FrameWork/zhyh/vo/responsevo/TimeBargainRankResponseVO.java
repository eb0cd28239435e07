/*
 * Holds the time-bargain ranking reply. RESULT carries the return code and message, and RESULTLIST
 * holds one TimeBargainInfo per REC node with market number, volume, turnover, holding and status.
 * The numbers stay text until a getter converts them.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class TimeBargainRankResponseVO extends RepVO {
	public TimeBargainRankResponseResult RESULT;
	public TimeBargainRankResultList RESULTLIST;

	public TimeBargainRankResponseResult getResult() {
		return RESULT;
	}

	public TimeBargainRankResultList getResultList() {
		return RESULTLIST;
	}

	public class TimeBargainRankResultList {
		public ArrayList<TimeBargainInfo> REC;

		public ArrayList<TimeBargainInfo> getRecords() {
			return REC;
		}
	}

	public class TimeBargainInfo {
		private String MID;		//市场编号
		private String Q;		//成交量
		private String M;		//成交金额
		private String H;		//持仓量
		private String S;		//状态

		/**
		 * Gives the market number as an int, converted from MID on each call.
		 */
		public int getMarketID() {
			return StrConvertTool.strToInt(MID);
		}

		/**
		 * Parses Q to a double and passes it to formatBigNumber, so the result is display text,
		 * not a number to calculate with; getMoney and getHolding work the same way.
		 */
		public String getAmount() {
			return StrConvertTool.formatBigNumber(StrConvertTool.strToDouble(Q));
		}

		public String getMoney() {
			return StrConvertTool.formatBigNumber(StrConvertTool.strToDouble(M));
		}

		public String getHolding() {
			return StrConvertTool.formatBigNumber(StrConvertTool.strToDouble(H));
		}

		public String getStatus() {
			return S;
		}
	}

	public class TimeBargainRankResponseResult {
		private String RETCODE;
		private String MESSAGE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
