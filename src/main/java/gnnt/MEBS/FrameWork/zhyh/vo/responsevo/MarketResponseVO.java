/*
 * Holds the market list reply: MarketResult carries a return code, a message and an update time,
 * and MarketResultList holds MarketInfo records. MarketInfo keeps every field as a string and
 * converts the numeric ones to int through StrConvertTool on read. Its setters let a MarketInfo be
 * built or edited locally. Records sort by SORT through compareTo, and visibility and M6 status
 * are derived from Y/N flags.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 市场信息。MarketInfo也以JSON保存在本地（SharedPreferenceUtils.getMarketInfo）
 */
public class MarketResponseVO extends RepVO {
	private MarketResult RESULT;
	private MarketResultList RESULTLIST;

	public MarketResult getResult() {
		return RESULT;
	}

	public MarketResultList getResultList() {
		return RESULTLIST;
	}

	public class MarketInfo implements Comparable<MarketInfo> {
		private String ID;
		private String NAME;
		private String LOGO;
		/** 市场介绍地址 */
		private String MURL;
		/** 开户地址 */
		private String AURL;
		/** 状态：1 正常 */
		private String ST;
		private String SORT;
		/** 行情市场：交易类型|行情市场号;... */
		private String HQI;
		/** M6的行情市场，格式同HQI */
		private String HQI_M6;
		/**
		 * Starts as "Y", so a MarketInfo made with new counts as shown until setIsShow stores
		 * something else.
		 */
		private String ISSHOW = "Y";
		/** 市场类型：2 不在电子邮市场中列出；框架的市场信息不带此项 */
		private String TYPE;
		/** 是否M6市场：N 否 */
		private String M6;
		/** 市场的交易模式：模式号;模式号;... */
		private String TRADETYPES;

		public int getMarketID() {
			return StrConvertTool.strToInt(ID);
		}

		/**
		 * Stores the int as text, so 7 becomes "7" and getMarketID reads back 7.
		 */
		public void setMarketID(int marketID) {
			this.ID = String.valueOf(marketID);
		}

		public String getName() {
			return NAME;
		}

		public void setMarketName(String marketName) {
			this.NAME = marketName;
		}

		public String getLogo() {
			return LOGO;
		}

		public void setLogo(String logo) {
			this.LOGO = logo;
		}

		public String getMarketInfoURL() {
			return MURL;
		}

		public void setMarketInfoURL(String marketInfoURL) {
			this.MURL = marketInfoURL;
		}

		public String getAddURL() {
			return AURL;
		}

		public void setAddURL(String addURL) {
			this.AURL = addURL;
		}

		public int getState() {
			return StrConvertTool.strToInt(ST);
		}

		public void setState(String state) {
			this.ST = state;
		}

		public int getSort() {
			return StrConvertTool.strToInt(SORT);
		}

		public void setSort(String sort) {
			this.SORT = sort;
		}

		public String getHQI() {
			return HQI;
		}

		public void setHQI(String hqi) {
			this.HQI = hqi;
		}

		public String getHQIM6() {
			return HQI_M6;
		}

		public void setHQIM6(String hqiM6) {
			this.HQI_M6 = hqiM6;
		}

		/**
		 * 只有"Y"表示显示
		 */
		public boolean getIsShow() {
			// Comparing from the literal keeps a null ISSHOW from throwing; null then reads as
			// hidden.
			return "Y".equals(ISSHOW);
		}

		public void setIsShow(String isShow) {
			this.ISSHOW = isShow;
		}

		public String getTYPE() {
			return TYPE;
		}

		public boolean getIsM6() {
			// Only exactly "N" yields false. Null, "Y" or any other text yields true, which is the
			// opposite default to getIsShow.
			return !"N".equals(M6);
		}

		public void setIsM6(boolean isM6) {
			// Writes "Y" or "N", so getIsM6 reads the same boolean back.
			this.M6 = isM6 ? "Y" : "N";
		}

		public String getTradeTypes() {
			return TRADETYPES;
		}

		public void setTradeTypes(String tradeTypes) {
			this.TRADETYPES = tradeTypes;
		}

		/**
		 * 按SORT升序
		 */
		@Override
		public int compareTo(MarketInfo another) {
			// Compares the converted ints, so sorts 2 and 10 give -1, where a text comparison
			// would put "10" first. Equal SORT values give 0.
			return getSort() < another.getSort() ? -1 : (getSort() == another.getSort() ? 0 : 1);
		}

		@Override
		public String toString() {
			return "MarketInfo [ID=" + ID + ", NAME=" + NAME + "]";
		}
	}

	public class MarketResult {
		private String RETCODE;
		private String MESSAGE;
		private String UPTIME;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public long getUpTime() {
			return StrConvertTool.strToLong(UPTIME);
		}
	}

	public class MarketResultList {
		private ArrayList<MarketInfo> REC;

		public ArrayList<MarketInfo> getRecords() {
			return REC;
		}
	}
}
