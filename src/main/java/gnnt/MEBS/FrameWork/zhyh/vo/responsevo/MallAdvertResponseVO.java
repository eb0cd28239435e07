/*
 * Holds an advert reply. RESULT has a return code, a message and a total count, with the numeric
 * fields converted through StrConvertTool. RESULTLIST's REC holds an id, title, picture and detail
 * address for each advert.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 商城广告（advert_query）
 */
public class MallAdvertResponseVO extends RepVO {
	private Result RESULT;
	private ResultList RESULTLIST;

	public Result getResult() {
		return RESULT;
	}

	public ResultList getResultList() {
		return RESULTLIST;
	}

	public class Result {
		private String RETCODE;
		private String MESSAGE;
		/** 总记录数 */
		private String TTLREC;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		/**
		 * TTLREC is held apart from REC, so use the size of getRecords() for the adverts actually
		 * in hand.
		 */
		public int getTotalCount() {
			return StrConvertTool.strToInt(TTLREC);
		}
	}

	/**
	 * 没有记录时REC为空列表
	 */
	public class ResultList {
		private ArrayList<AdvertInfo> REC = new ArrayList<AdvertInfo>();

		public ArrayList<AdvertInfo> getRecords() {
			return REC;
		}
	}

	public class AdvertInfo {
		private String ID;
		private String TITLE;
		/** 图片地址 */
		private String PIC;
		/** 详情地址 */
		private String URL;

		public String getId() {
			return ID;
		}

		public String getTitle() {
			return TITLE;
		}

		public String getPicture() {
			return PIC;
		}

		public String getUrl() {
			return URL;
		}
	}
}
