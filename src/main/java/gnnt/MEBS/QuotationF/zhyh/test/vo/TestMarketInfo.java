/*
 * Holds one market's fields as strings, converts the id, state and sort fields to int through
 * StrConvertTool each time they are read, and orders instances by their sort value.
 */
package gnnt.MEBS.QuotationF.zhyh.test.vo;

import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.io.Serializable;

public class TestMarketInfo implements Comparable<TestMarketInfo>, Serializable {
	private static final long serialVersionUID = -1159437949156274515L;
	private String ID;
	private String NAME;
	private String LOGO;
	private String MURL;
	private String AURL;
	private String ST;
	private String SORT;
	private String HQI;
	/**
	 * Defaults to "Y", so getIsShow reports true for a record whose value is never set.
	 */
	private String ISSHOW = "Y";

	public int getMarketID() {
		return StrConvertTool.strToInt(this.ID);
	}

	public String getName() {
		return this.NAME;
	}

	public String getLogo() {
		return this.LOGO;
	}

	public String getMarketInfoURL() {
		return this.MURL;
	}

	public String getAddURL() {
		return this.AURL;
	}

	public int getState() {
		return StrConvertTool.strToInt(this.ST);
	}

	public int getSort() {
		return StrConvertTool.strToInt(this.SORT);
	}

	public void setMarketID(int marketID) {
		// The id is stored as its decimal string, so getMarketID parses it back on each call.
		this.ID = String.valueOf(marketID);
	}

	public void setMarketName(String marketName) {
		this.NAME = marketName;
	}

	public String getHQI() {
		return this.HQI;
	}

	public void setHQI(String hqi) {
		this.HQI = hqi;
	}

	public boolean getIsShow() {
		// Only the exact string "Y" counts as shown, so "y", "N" or a null value all give false.
		return "Y".equals(this.ISSHOW);
	}

	public void setIsShow(String isShow) {
		this.ISSHOW = isShow;
	}

	/**
	 * Orders by sort value ascending. Equal sort values compare as 0.
	 */
	public int compareTo(TestMarketInfo another) {
		// Compares the parsed ints, so sort "3" comes before "10", unlike string order.
		return Integer.compare(getSort(), another.getSort());
	}

	public String toString() {
		return "MarketInfo [ID=" + this.ID + ", NAME=" + this.NAME + "]";
	}
}
