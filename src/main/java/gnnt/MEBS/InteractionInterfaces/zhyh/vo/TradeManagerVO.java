/*
 * Holds the values shared between the login step and the main page: front-end and file server
 * URLs, the session ID and device code, the user, member and market IDs, and the lists of member
 * and market records. Nothing checks or links these fields; each is set and read independently.
 * The two nested record types store every field as a raw string, convert numeric ones to int on
 * each read, and order themselves by their sort number so lists of them can be sorted.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

import gnnt.MEBS.RHVListView.util.StrConvertTool;

import java.util.ArrayList;

/**
 * 登入与主页共享信息管理类
 */
public class TradeManagerVO {
	/** 文件服务器的根目录 */
	private String fileServerURL;

	/** 直营行前置地址 */
	private String zyhFrontMachineURL;
	/** 直营行上市会前置地址 */
	private String zhyhFrontMachineURL;

	/** 直营行上市会登入后的sessionID */
	private String logonSessionID;
	/** 直营行上市会登入时使用的设备码 */
	private String logonPinsCode;

	private String userID ;

	/**
	 * Stays 0 until setMemberID is called.
	 */
	private int memberID;

	/**
	 * Stays 0 until setMarketID is called.
	 */
	private int marketID;
	/**
	 * 当前用户有效的所有交易系统 行情地址
	 */
	private String predictHouseURl;

	/** 当前用户可用的交易商信息列表 */
	private ArrayList<IMemberInfo> myMemberInfos;
	/** 允许当前登录用户使用的交易系统信息列表 */
	private ArrayList<IMarketInfo> marketList;

	public String getFileServerURL() {
		return fileServerURL;
	}

	public void setFileServerURL(String fileServerURL) {
		this.fileServerURL = fileServerURL;
	}

	public String getZyhFrontMachineURL() {
		return zyhFrontMachineURL;
	}

	public void setZyhFrontMachineURL(String zyhFrontMachineURL) {
		this.zyhFrontMachineURL = zyhFrontMachineURL;
	}

	public String getZhyhFrontMachineURL() {
		return zhyhFrontMachineURL;
	}

	public void setZhyhFrontMachineURL(String zhyhFrontMachineURL) {
		this.zhyhFrontMachineURL = zhyhFrontMachineURL;
	}

	public String getLogonSessionID() {
		return logonSessionID;
	}

	public void setLogonSessionID(String logonSessionID) {
		this.logonSessionID = logonSessionID;
	}

	public String getLogonPinsCode() {
		return logonPinsCode;
	}

	public void setLogonPinsCode(String logonPinsCode) {
		this.logonPinsCode = logonPinsCode;
	}

	/**
	 * Returns the stored list itself, not a copy, so callers that sort or edit it change the
	 * shared state. It is null until the setter is called.
	 */
	public ArrayList<IMemberInfo> getMyMemberInfos() {
		return myMemberInfos;
	}

	/**
	 * Stores the caller's list reference as is, so later changes to that list show through this
	 * getter.
	 */
	public void setMyMemberInfos(ArrayList<IMemberInfo> myMemberInfos) {
		this.myMemberInfos = myMemberInfos;
	}

	public ArrayList<IMarketInfo> getMarketList() {
		return marketList;
	}

	public void setMarketList(ArrayList<IMarketInfo> marketList) {
		this.marketList = marketList;
	}


	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public int getMemberID() {
		return memberID;
	}

	public void setMemberID(int memberID) {
		this.memberID = memberID;
	}

	public int getMarketID() {
		return marketID;
	}

	public void setMarketID(int marketID) {
		this.marketID = marketID;
	}

	public String getPredictHouseURl() {
		return this.predictHouseURl;
	}

	public void setPredictHouseURl(String predictHouseURl) {
		this.predictHouseURl = predictHouseURl;
	}

	/**
	 * A static nested record, so it can be created without a TradeManagerVO. MURL, ST, SORT, TYPE
	 * and GB have getters but no setters in this class.
	 */
	public static class IMarketInfo implements Comparable<IMarketInfo> {

		/** 市场id */
		private String ID;
		/** 市场名称 */
		private String NAME;
		/** 市场logo 字符串值 */
		private String LOGO;

		/** 在旧版中对应的行情地址 */
		private String HQI;

		/** 获取htmlMarketList.json url地址 */
		private String MURL;

		/** 订单查询首个tab 地址url */
		private String AURL;

		/** 市场状态 */
		private String ST;

		/** 排序号 */
		private String SORT;

		/**
		 * Read only through getTYPE, which returns the stored string unchanged.
		 */
		private String TYPE;
		/**
		 * 权限控制字段 Y代表显示 N代表不显示
		 */
		private String ISSHOW = "Y";

		/** 市场的交易模式，连续交易模式为CM，挂牌交易模式为OM ，分段交易为CFM */
		private String TRADEMODEL;

		/** 市场的交易方式，实盘，虚盘，实物 分别为R，H，T */
		private String TRADETYPE;

		/** 市场是否支持虚盘转实盘功能 */
		private String M6;

		/** 是否支持 资金市场间转账 */
		private String GB;

		/** 市场id */
		public int getMarketID() {
			// Parses ID with StrConvertTool on every call rather than caching the int.
			return StrConvertTool.strToInt(ID);
		}

		/** 市场name */
		public String getName() {
			return NAME;
		}

		/** 市场Logo */
		public String getLogo() {
			return LOGO;
		}

		/** 设置市场logo */
		public void setLogo(String LOGO) {
			this.LOGO = LOGO;
		}

		/** 获取htmlMarketList.json url地址 */
		public String getMarketInfoURL() {
			return MURL;
		}

		public String getAddURL() {
			return AURL;
		}

		public void setAddURL(String AURL) {
			this.AURL = AURL;
		}

		/**
		 * ST is parsed on each call, the same way as getMarketID.
		 */
		public int getState() {
			return StrConvertTool.strToInt(ST);
		}

		/** 排序号 */
		public int getSort() {
			return StrConvertTool.strToInt(SORT);
		}

		/**
		 * Stores the int as its decimal string, so setMarketID(12) followed by getMarketID() reads
		 * back 12 through the parser.
		 */
		public void setMarketID(int ID) {
			this.ID = String.valueOf(ID);
		}

		/** 市场name */
		public void setMarketName(String NAME) {
			this.NAME = NAME;
		}

		public String getHQI() {
			return HQI;
		}

		public String getTYPE() {
			return TYPE;
		}

		public void setHQI(String HQI) {
			this.HQI = HQI;
		}

		public boolean getIsShow() {
			// ISSHOW starts as "Y", so a record counts as shown until it is set otherwise. The
			// match is exact: "y", "N" or null all give false.
			return "Y".equals(ISSHOW) ? true : false;
		}

		public String getTradeType() {
			return TRADETYPE;
		}

		public void setTradeType(String TRADETYPE) {
			this.TRADETYPE = TRADETYPE;
		}

		public void setIsShow(String ISSHOW) {
			this.ISSHOW = ISSHOW;
		}

		public String getTradeModel() {
			return TRADEMODEL;
		}

		public void setTradeModel(String TRADEMODEL) {
			this.TRADEMODEL = TRADEMODEL;
		}

		/**
		 * Returns the raw stored string, not a boolean, despite the is prefix.
		 */
		public String isSupportM6() {
			return M6;
		}

		public void setSupportM6(String support) {
			M6 = support;
		}

		/**
		 * Returns GB unchanged.
		 */
		public String getSupportApplyZongDou() {
			return GB;
		}

		/**
		 * Comparing the two values, rather than subtracting them, keeps the sign right even when
		 * they are far apart. For example, Integer.MIN_VALUE minus 1 would overflow to a positive
		 * number, but here it still gives -1.
		 */
		@Override
		public int compareTo(IMarketInfo another) {
			// Lower sort number orders first. Equal sort numbers give 0.
			return another.getSort() > this.getSort() ? (-1) : (another.getSort() < this.getSort() ? 1 : 0);
		}

		@Override
		public String toString() {
			// Only ID and NAME are printed. The other fields are left out.
			return "MarketInfo [ID=" + ID + ", NAME=" + NAME + "]";
		}

	}

	/**
	 * A non-static inner class, so each instance needs an enclosing TradeManagerVO, created as in
	 * outer.new IMemberInfo().
	 */
	public class IMemberInfo implements Comparable<IMemberInfo> {
		/** 交易商会员编号 */
		private String BH;
		/** 交易商会员名称 */
		private String MC;
		/**
		 * Exposed only through getLogo. There is no setter for it here.
		 */
		private String TB;
		/** 会员状态 */
		private String ZT;

		/**
		 * Read only through getSort, which parses it to an int for compareTo.
		 */
		private String PXH;
		/** 是否展示 */
		private String SFZS;
		/** 市场id列表 */
		private String SCBH;

		/** 会员编号 */
		public int getMemberID() {
			// BH is parsed on each call, and setMemberID writes it back as a decimal string.
			return StrConvertTool.strToInt(BH);
		}

		/** 商会员名称 */
		public String getName() {
			return MC;
		}

		/** 交易商Logo */
		public String getLogo() {
			return TB;
		}

		/**
		 * 获取当前商户状态
		 */
		public String getState() {
			return ZT;
		}

		/**
		 * 设置当前商户状态
		 */
		public void setState(String state) {
			ZT = state;
		}

		/** 排序号 */
		public int getSort() {
			return StrConvertTool.strToInt(PXH);
		}

		public void setMemberID(int BH) {
			this.BH = String.valueOf(BH);
		}

		/** 设置交易商名称 */
		public void setMemberName(String MC) {
			this.MC = MC;
		}

		/**
		 * 是否展示
		 */
		public String getIsShow() {
			// Unlike IMarketInfo.getIsShow, this returns the raw string and does no "Y" check.
			return SFZS;
		}

		/**
		 * 设置是否展示
		 */
		public void setIsShow(String SFZS) {
			this.SFZS = SFZS;
		}

		/**
		 * 获取市场id列表
		 */
		public String getMarketIds() {
			return SCBH;
		}

		/**
		 * 设置市场id列表
		 */
		public void setMarketIds(String SCBH) {
			this.SCBH = SCBH;
		}

		/**
		 * Comparing instead of subtracting avoids int overflow for sort numbers of opposite
		 * extremes.
		 */
		@Override
		public int compareTo(IMemberInfo another) {
			// Same ordering rule as IMarketInfo: ascending sort number, and ties return 0.
			return another.getSort() > this.getSort() ? (-1) : (another.getSort() < this.getSort() ? 1 : 0);
		}

		@Override
		public String toString() {
			// Unlike IMarketInfo.toString, this prints every field.
			return "IMemberInfo [BH=" + BH + ", MC=" + MC + ", TB=" + TB
					+ ", ZT=" + ZT + ", PXH=" + PXH + ", SFZS=" + SFZS
					+ ", SCBH=" + SCBH + "]";
		}

	}
}
