/*
 * Reads a financing category reply. RESULT carries the return code, message and update time, and
 * RESULTLIST wraps FinancingInfo records. The inner getResultList sorts its list in place by
 * numeric SORT before returning it, so every call reorders and returns the same shared list.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Collections;

public class FinancingResponseVO extends RepVO {
	private FinancingResult RESULT;
	private FinancingResultList RESULTLIST;
	public FinancingResult getResult(){
		return RESULT;
	}
	
	public FinancingResultList getResultList(){
		return RESULTLIST;
	}
	
	public class FinancingResultList{
		private ArrayList<FinancingInfo> REC;
		
		public ArrayList<FinancingInfo> getResultList(){
			// Collections.sort is stable, so records with equal SORT keep the order they had in
			// REC.
			Collections.sort(REC);
			return REC;
		}
	}
	
	/**
	 * Unlike the other records here it has setters, so entries can be built or edited locally.
	 */
	public class FinancingInfo implements Comparable<FinancingInfo>{
		private String LID;		//类目ID
		private String NAME;	//类目名称
		private String LOGO;	//类目LOGO名称
		private String URL;		//跳转URL地址
		private String ST;		//状态
		private String SORT;

		public int getMarketID(){
			return StrConvertTool.strToInt(LID);
		}

		public String getMarketName(){
			return NAME;
		}
		
		public String getLogo(){
			return LOGO;
		}
		
		public String getURL(){
			return URL;
		}
		
		public short getState(){
			// ST is converted to short on each call.
			return StrConvertTool.strToShort(ST);
		}
		
		public int getSort(){
			return StrConvertTool.strToInt(SORT);
		}
		
		public void setLID(String lID) {
			LID = lID;
		}

		public void setNAME(String nAME) {
			NAME = nAME;
		}

		public void setLOGO(String lOGO) {
			LOGO = lOGO;
		}

		public void setURL(String uRL) {
			URL = uRL;
		}

		public void setST(String sT) {
			ST = sT;
		}

		public void setSORT(String sORT) {
			SORT = sORT;
		}

		@Override
		public int compareTo(FinancingInfo another) {
			// Compares SORT as a number, e.g. this=2 and another=5 gives -1, so 2 comes first.
			// "10" sorts after "9", which plain string order would reverse.
			return another.getSort() > this.getSort() ? -1 : 
				(another.getSort() < this.getSort() ? 1 : 0);
		}
		
		
	}
	
	public class FinancingResult{
		private String RETCODE;
		private String MESSAGE;
		private String UPTIME;
		public long getRetCode(){
			return StrConvertTool.strToLong(RETCODE);
		}
		
		public String getRetMessage(){
			return MESSAGE;
		}
		
		public long getUpTime(){
			// UPTIME is converted to long on each call.
			return StrConvertTool.strToLong(UPTIME);
		}
	}
}
