/*
 * Reads the body of a quotation reply after BinaryRepVO.setValue has consumed the protocol type,
 * return code and message. The body is an update time, an item count and that many quotation
 * records, each turned into a CommodtityQuotaion and appended to the list the getter exposes.
 */
package gnnt.MEBS.HttpTrade.Test.BinaryResponseVO;

import gnnt.MEBS.HttpTrade.VO.BinaryRepVO;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BQuotationResponseVO extends BinaryRepVO {
	private String updateTime;
	private List<CommodtityQuotaion> commodityQuotaionList;

	/**
	 * Creating the list here means getCommodityQuotaionList returns an empty list, not null, when
	 * the count is zero or reading fails before the body.
	 */
	public BQuotationResponseVO() {
		commodityQuotaionList = new ArrayList<BQuotationResponseVO.CommodtityQuotaion>();
	}

	@Override
	public void setFieldValue(DataInputStream reader) throws IOException {
		updateTime = reader.readUTF();
		// A count of zero or less skips the loop. Each record is a UTF ID, five 8-byte doubles
		// (high, low, current, buy, sell) and a UTF time; an IOException mid-record propagates to
		// setValue, keeping the records already added.
		int len = reader.readInt();
		CommodtityQuotaion item = null;
		for (int i = 0; i < len; i++) {
			item = new CommodtityQuotaion();
			item.setCommodtityID(reader.readUTF());
			item.setHighPrice(reader.readDouble());
			item.setLowPrice(reader.readDouble());
			item.setCurPrice(reader.readDouble());
			item.setBuyPrice(reader.readDouble());
			item.setSellPrice(reader.readDouble());
			item.setTime(reader.readUTF());
			commodityQuotaionList.add(item);
		}
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public List<CommodtityQuotaion> getCommodityQuotaionList() {
		return commodityQuotaionList;
	}

	public class CommodtityQuotaion {
		private String commodtityID;
		private double highPrice;
		private double lowPrice;
		private double curPrice;
		private double buyPrice;
		private double sellPrice;
		private String time;

		public String getCommodtityID() {
			return commodtityID;
		}

		public void setCommodtityID(String commodtityID) {
			this.commodtityID = commodtityID;
		}

		public double getHighPrice() {
			return highPrice;
		}

		public void setHighPrice(double highPrice) {
			this.highPrice = highPrice;
		}

		public double getLowPrice() {
			return lowPrice;
		}

		public void setLowPrice(double lowPrice) {
			this.lowPrice = lowPrice;
		}

		public double getCurPrice() {
			return curPrice;
		}

		public void setCurPrice(double curPrice) {
			this.curPrice = curPrice;
		}

		public double getBuyPrice() {
			return buyPrice;
		}

		public void setBuyPrice(double buyPrice) {
			this.buyPrice = buyPrice;
		}

		public double getSellPrice() {
			return sellPrice;
		}

		public void setSellPrice(double sellPrice) {
			this.sellPrice = sellPrice;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}
	}
}
