/*
 * Reads a market configuration reply. RESULT holds the return code and message, and RESULTS holds
 * one market's settings. SRESULTLIST, MRESULTLIST, QRESULTLIST and QRESULTLIST_M6 hold record
 * lists. Every nested class is inner and read-only: getters return raw strings or convert them
 * through StrConvertTool at call time. The top-level getters return their parts without null
 * checks.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class CustomMarketResponseVO extends RepVO{
	private CustomMarketInfoResult RESULT;
	private CustomMarketInfoResults RESULTS;
	private SResultList SRESULTLIST;
	private MResultList MRESULTLIST;
	private QResultList QRESULTLIST;
	/**
	 * Both QRESULTLIST and QRESULTLIST_M6 hold QResultInfo records, so code reading them can
	 * handle the two lists alike.
	 */
	private QResultList_M6 QRESULTLIST_M6;
	
	public CustomMarketInfoResult getResult(){
		return RESULT;
	}
	
	public CustomMarketInfoResults getResults(){
		return RESULTS;
	}
	
	public MResultList getMRESULTLIST(){
		return MRESULTLIST;
	}
	
	public SResultList getSRESULTLIST(){
		return SRESULTLIST;
	}
	
	public QResultList getQRESULTLIST(){
		return QRESULTLIST;
	}
	
	public QResultList_M6 getQRESULTLIST_M6(){
		return QRESULTLIST_M6;
	}
	
	public class QResultList_M6{
		/**
		 * REC is public and returned as the same list, so changes by a caller affect this object.
		 */
		public ArrayList<QResultInfo> REC;
		
		public ArrayList<QResultInfo> getInfoList(){
			return REC;
		}
	}
	
	public class QResultInfo{
		private String NAME;
		private String IP;
		private String HTTPPORT;
		private String SOCKETPORT;
		private String SCHEME;
		
		public String getIP(){
			return IP;
		}
		
		public String getName(){
			return NAME;
		}
		
		public Integer getSocketPort(){
			// Ports are kept as strings, converted on each call and autoboxed to Integer.
			return StrConvertTool.strToInt(SOCKETPORT);
		}
		
		public Integer getHttpPort(){
			return StrConvertTool.strToInt(HTTPPORT);
		}
		
		public String getScheme(){
			return SCHEME;
		}
	}
	
	/**
	 * Same shape as QResultList_M6.
	 */
	public class QResultList{
		public ArrayList<QResultInfo> REC;
		
		public ArrayList<QResultInfo> getInfoList(){
			return REC;
		}
	}
	
	/**
	 * Every getter returns its field's raw string.
	 */
	public class SResultInfo{
		private String TRADENAME;
		private String TRADEMODELID;
		private String TRADEURL;
		private String TRADETYPE;
		
		public String getTradeModelID(){
			return TRADEMODELID;
		}
		public String getTradeName(){
			return TRADENAME;
		}
		public String getTradeURL(){
			return TRADEURL;
		}
		public String getTRADETYPE(){
			return TRADETYPE;
		}
	}
	public class SResultList{
		public ArrayList<SResultInfo> REC;
		
		public ArrayList<SResultInfo> getInfoList(){
			return REC;
		}
	}
	
	public class MResultInfo{
		/**
		 * getModulID returns MODULEID.
		 */
		private String TRADEMODELID;
		private String NAME;
		private String ICOURL;
		private String MODULEID;
		
		public String getTradeModelID(){
			return TRADEMODELID;
		}
		
		public String getName(){
			return NAME;
		}
		
		public String getIcoURL(){
			return ICOURL;
		}
		
		public String getModulID(){
			return MODULEID;
		}
	}
	public class MResultList{
		public ArrayList<MResultInfo> REC;
		
		public ArrayList<MResultInfo> getInfoList(){
			return REC;
		}
	}
	
	public class CustomMarketInfoResults{
		/**
		 * Getter names differ from the fields: AURL maps to getAddURL, MURL to getMarketInfoURL,
		 * DS to getDetailServer, IS to getIServer, UAURL to getAuthUrl, IMURL to getInMoneyURL,
		 * KFURL to getServiceURL, AT to getAuctionUrl and AC to getArtTrustUrl.
		 */
		private String SORT;
		private String ID;
		private String LOGO;
		private String NAME;
		private String ST;
		private String AURL;
		private String MURL;
		private String HQI;
		private String HQI_M6;
		private String IS;
		private String M6;
		private String DS;
		private String AT;
		private String AC;
		private String ISSHOW;
		private String FILESERVER;
		private String VERSIONNAME;
		private String FRAMEVERSIONNO;
		private String FRAMEUPDATEPATH;
		private String FORCEDUPDATE;
		private String MAIL;
		private String WEBSITE;
		private String COPYRIGHT;
		private String CUSTPHONE;
		private String PUBLISHDATE;
		private String UAURL;
		private String MUPTIME;
		private String IMURL;
		private String KFURL;

		public long getUpTime(){
			// MUPTIME is converted to long, ID to int and FRAMEVERSIONNO to int, each on every
			// call.
			return StrConvertTool.strToLong(MUPTIME);
		}
		public int getMarketID(){
			return StrConvertTool.strToInt(ID);
		}
		public String getName(){
			return NAME;
		}
		public String getState(){
			return ST;
		}
		public String getSort(){
			return SORT;
		}
		public String getLogo(){
			return LOGO;
		}
		
		public String getIsShow(){
			return ISSHOW;
		}
		
		public String getAddURL(){
			return AURL;
		}
		
		public String getMarketInfoURL(){
			return MURL;
		}
		
		public String getHQI(){
			return HQI;
		}
		public String getHQIM6(){
			return HQI_M6;
		}
		public String getFileServer(){
			return FILESERVER;
		}
		public String getDetailServer(){
			return DS;
		}
		public String getIServer(){
			return IS;
		}
		public boolean getIsM6(){
			// Any value other than exactly "N", including null or "n", counts as true.
			return "N".equals(M6) ? false:true;
		}
		public int getFrameVersionNO(){
			return StrConvertTool.strToInt(FRAMEVERSIONNO);
		}
		public String getFrameUpdatePath(){
			return FRAMEUPDATEPATH;
		}
		public boolean getForcedUpdate(){
			// The default is the reverse of getIsM6: only exactly "Y" gives true, and "y" or "N"
			// give false.
			return FORCEDUPDATE.equals("Y") ? true : false;
		}
		public String getVersionName(){
			return VERSIONNAME;
		}
		public String getMail(){
			return MAIL;
		}
		public String getWebsite(){
			return WEBSITE;
		}
		public String getCopyright(){
			return COPYRIGHT;
		}
		public String getCustPhone(){
			return CUSTPHONE;
		}
		public String getPublishDate(){
			return PUBLISHDATE;
		}
		public String getAuthUrl(){
			return UAURL;
		}
		public String getInMoneyURL(){
			return IMURL;
		}
		public String getServiceURL(){
			return KFURL;
		}
		public String getAuctionUrl(){
			return AT;
		}
		public String getArtTrustUrl(){
			return AC;
		}
	}
	
	/**
	 * Holds only the return code and message.
	 */
	public class CustomMarketInfoResult{
		private String RETCODE;
		private String MESSAGE;
		public long getRetCode(){
			return StrConvertTool.strToLong(RETCODE);
		}
		
		public String getRetMessage(){
			return MESSAGE;
		}
		
	}
}
