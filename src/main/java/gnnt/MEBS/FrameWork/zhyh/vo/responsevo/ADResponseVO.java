/*
 * Reads an advertisement reply. RESULT holds the return code, the message and a raw JSON string.
 * The static ListAD type describes one advert, with id, link and image addresses, a display time
 * and an open type.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ADResponseVO extends RepVO {
	private ADResult RESULT;
	
	public ADResult getResult(){
		return RESULT;
	}
	
	/**
	 * Inner, non-static class, so each instance belongs to an enclosing ADResponseVO; its fields
	 * are read only through getters.
	 */
	public class ADResult{
		private String RETCODE;
		private String MESSAGE;
		private String JSON;
		
		public long getRetCode() {
			// The code is converted from its string form on every call.
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
		
		public String getADJson(){
			// Returned as raw text; nothing here parses it.
			return JSON;
		}
	}
	
	/**
	 * Static nested, so it can be created without an ADResponseVO instance.
	 */
	public static class ListAD  implements Comparable<ListAD> {

		private String id;
		private String ajurl;
		private String imgurl;
		private String time;

		private String ijurl;
		private String openType;

		public String getIjurl() {
			return ijurl;
		}

		public void setIjurl(String ijurl) {
			this.ijurl = ijurl;
		}

		public String getId() {
			return id;
		}

		public String getUrl() {
			return ajurl;
		}

		public String getImgUrl() {
			return imgurl;
		}
		public void setImgUrl(String url){
			imgurl = url;
		}

		public int getTime() {
			// Integer.parseInt throws NumberFormatException when time is null or not numeric; "5"
			// gives 5.
			return Integer.parseInt(time);
		}
		
		public String getOpenType(){
			return openType;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("ListAD").append(":[");
			sb.append("id:").append(id).append(", ");
			sb.append("ajurl:").append(ajurl).append(", ");
			sb.append("imgurl:").append(imgurl).append(", ");
			sb.append("time:").append(time).append(",  ");
			sb.append("ijurl:").append(ijurl).append("]");
			return sb.toString();
		}
		
		@Override
		public int compareTo(ListAD another) {
			return 0;
		}
	}
}
