/*
 * Reads a ranking reply. RESULT holds the code and message, and RESULTLIST wraps IssueRankInfo
 * records. Each record keeps raw strings. Its getters format V and M through BigDecimal and Q
 * through strToDouble, all passed to formatBigNumber, while U and S come back raw. Setters let
 * callers change any field except UN.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.math.BigDecimal;
import java.util.ArrayList;

public class IssueRankResponseVO extends RepVO {
	/**
	 * Public fields that are also exposed through getters.
	 */
	public IssueRankResponseResult RESULT;
	public IssueRankResultList RESULTLIST;
	
	public IssueRankResponseResult getResult(){
		return RESULT;
	}
	
	public IssueRankResultList getResultList(){
		return RESULTLIST;
	}
	
	public class IssueRankResultList{
		public ArrayList<IssueRankInfo> REC;
		
		public ArrayList<IssueRankInfo> getRecords(){
			return REC;
		}
	}
	
	public class IssueRankInfo{
		private String MID;		//市场编号
		private String V;		//价格
		private String U;		//涨幅
		private String M;		//金额
		private String Q;		//成交量
		private String S;		//状态
		private String UN;		//正数or负数
		
		public int getMarketID(){
			return StrConvertTool.strToInt(MID);
		}
		
		public void setMarketID(String id){
			MID = id;
		}
		
		public String getValue(){
			// V must be numeric text: new BigDecimal throws on null or bad input. The value is
			// turned into a double before formatting.
			return StrConvertTool.formatBigNumber(new BigDecimal(V).doubleValue());
		}
		
		public void setValue(String value){
			V = value;
		}
		
		public String getUpValue(){
			return U;
		}
		
		public void setUpValue(String upvalue){
			U= upvalue;
		}
		
		public String getMoney(){
			// M follows the same BigDecimal path as V.
			return StrConvertTool.formatBigNumber(new BigDecimal(M).doubleValue());
		}
		
		public void setMoney(String money){
			M=money;
		}
		
		
		public String getAmount(){
			// Q is converted by StrConvertTool.strToDouble rather than BigDecimal.
			return StrConvertTool.formatBigNumber(StrConvertTool.strToDouble(Q));
		}
		
		public void setAmount(String q){
			Q=q;
		}
		
		public String getStatus(){
			return S;
		}
		
		public void setStatus(String s){
			S = s;
		}
		
		public boolean getUpDownValue() {
			// Any UN other than exactly "N", including null, gives true.
			return "N".equals(UN)?false:true; 
		}
		
		@Override
		public String toString() {
			return "IssueRankInfo [MID=" + MID + ", V=" + V + ", U=" + U
					+ ", M=" + M + ", Q=" + Q + ", S=" + S + "]";
		}
	}
	public class IssueRankResponseResult{
		/**
		 * Holds only the return code and message.
		 */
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
