/*
 * Reads the reply to a commodity detail query: a return code, a message and the detail page
 * address kept in DA, which getUrl returns.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class CommodityUrlRepVO extends RepVO{
	private CommodityUrlResult RESULT;

	public CommodityUrlResult getResult() {
		return this.RESULT;
	}
	/**
	 * Inner class; its private fields have no setters here, and getRetCode converts RETCODE on
	 * each call.
	 */
	public class CommodityUrlResult{
		private String RETCODE;
		private String MESSAGE;
		private String DA;
		
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}
		public String getRetMessage() {
			return MESSAGE;
		}
		/**
		 * 商品的h5详情地址
		 */
		public String getUrl(){
			return DA;
		}
	}
}
