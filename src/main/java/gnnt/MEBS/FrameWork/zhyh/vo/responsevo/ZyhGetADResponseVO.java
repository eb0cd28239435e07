/*
 * Holds the advertisement reply. RESULT carries the return code, the message and a JSON string;
 * RepVO stores that string as text and leaves decoding it into ListAD items to the caller.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 广告：JSON为广告列表（ListAD的JSON数组）
 */
public class ZyhGetADResponseVO extends RepVO {
	private Result RESULT;

	public Result getResult() {
		return RESULT;
	}

	public class Result {
		private String RETCODE;
		private String MESSAGE;
		private String JSON;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		/**
		 * Returns the JSON text unparsed; it is null when the reply had no JSON node.
		 */
		public String getADJson() {
			return JSON;
		}
	}

	/**
	 * Static, so it can be created without an enclosing reply. No field in the reply has this
	 * type, so RepVO never builds it.
	 */
	public static class ListAD {
		private String id;
		/** 点击后打开的地址 */
		private String ajurl;
		/** 图片地址 */
		private String imgurl;

		public String getId() {
			return id;
		}

		public String getUrl() {
			return ajurl;
		}

		public String getImgUrl() {
			return imgurl;
		}

		/**
		 * Lets a caller replace the image address after decoding.
		 */
		public void setImgUrl(String imgUrl) {
			this.imgurl = imgUrl;
		}
	}
}
